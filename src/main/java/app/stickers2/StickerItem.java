/*
 * Draws one 143-by-143 sticker cell: a preview sprite inside a thin black frame. Tapping applies
 * the sticker to the pet and the character, unless the pet's size is below 1, in which case
 * AdultDialog is shown instead. fitToBounds loads the preview and shrinks it to fit; StickerPanel
 * calls it after building the cells.
 */
package app.stickers2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.stickers.StickerPiece;
import app.ui.dialog.AdultDialog;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

public class StickerItem extends Widget {

    private StickerPiece sticker;
    private CharacterSprite stickerListener;
    private Sprite renderer;
    private Paint borderPaint;
    private float previewWidth;
    private float previewHeight;

    public StickerItem(ListDialog parent, StickerPiece sticker, CharacterSprite stickerListener) {
        super(parent, 143.0f, 143.0f);
        this.sticker = sticker;
        this.stickerListener = stickerListener;
        this.renderer = new Sprite(null);
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // The frame is one scale unit wide, so it keeps the same thickness on screen at any
        // density.
        this.borderPaint.setStrokeWidth(scale);
        this.borderPaint.setColor(Color.BLACK);
        this.previewWidth = width;
        // The bottom edge is pulled up by one stroke width so the frame stays inside the cell.
        this.previewHeight = height - scale;
    }

    @Override
    public void draw(Canvas canvas) {
        this.renderer.draw(canvas);
        // The frame runs from x = scale to the full width and from the top to height minus scale.
        canvas.drawRect(scale, 0.0f, previewWidth, previewHeight, borderPaint);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        PetState currState = gameData;
        // A pet smaller than 1 cannot wear stickers here, and the selection is left unchanged.
        if (currState.size < 1.0f) {
            view.showScreen(new AdultDialog(app, currState, view, parent));
        } else {
            currState.outfits.selected = sticker;
            stickerListener.setTilt(sticker);
            view.closeScreen();
        }
    }

    public void fitToBounds() {
        renderer.setBitmap(sticker.getSticker().getStickerBitmap());
        renderer.setPosition(width / 2.0f, height / 2.0f);

        // Width is tested first, and height is tested only if the width fits. With scale 1 and a
        // 200-wide picture: 200 + 30 = 230 > 143, so both axes scale by 143 / 230, about 0.62.
        // Filtering is turned on only when the picture is shrunk.
        if (renderer.width + (30.0f * scale) > width) {
            float scale2 = width / (renderer.width + (scale * 30.0f));
            renderer.setScale(scale2, scale2);
            renderer.enableFiltering();
        } else if (renderer.height + (30.0f * scale) > height) {
            float scale3 = height / (renderer.height + (scale * 30.0f));
            renderer.setScale(scale3, scale3);
            renderer.enableFiltering();
        }
    }
}
