/*
 * List tile for one owned outfit. It shows a rendered preview inside a thin black border, and a
 * tap either puts the outfit on the player or opens an AdultDialog. onShow clears the preview
 * bitmap and onHide rebuilds it on a new thread, which reaches the private fields through two
 * static accessors.
 */
package app.outfits2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.outfits.OutfitHolder;
import app.ui.dialog.AdultDialog;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

//
// Item preview
//
public class ColorSwatchButton extends Widget {

    private CharacterSprite player;
    private Sprite preview;
    private Paint borderPaint;
    private float rightEdge;
    private float bottomEdge;
    private OutfitHolder outfit;

    public ColorSwatchButton(ListDialog parent, OutfitHolder outfit, CharacterSprite player) {
        super(parent, 215.0f, 215.0f);

        this.outfit = outfit;
        this.player = player;
        this.preview = new Sprite(null);
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one scale unit wide. rightEdge and bottomEdge keep the rectangle inside
        // the tile, with the bottom pulled up by that width.
        this.borderPaint.setStrokeWidth(this.scale);
        this.borderPaint.setColor(Color.BLACK);
        this.rightEdge = this.width;
        this.bottomEdge = this.height - this.scale;
    }

    /**
     * Empty and with no super call, so no per-frame work runs for this tile.
     */
    @Override
    public void update(double dt) {
    }

    @Override
    public void onHide() {
        super.onHide();

        new Thread() {
            @Override
            public void run() {
                // Render the preview off the UI thread
                getPreview(ColorSwatchButton.this).setBitmap(getOutfit(ColorSwatchButton.this).getOutfit().getPreview(ColorSwatchButton.this.app, ColorSwatchButton.this.gameData, null, 0.5f, getOutfit(ColorSwatchButton.this)));
                // Centers the preview in the tile once its bitmap is set.
                getPreview(ColorSwatchButton.this).setPosition(ColorSwatchButton.this.width / 2.0f, ColorSwatchButton.this.height / 2.0f);
            }
        }.start();
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);

        // Equipping needs size at least equal to the outfit's scale. Size 3 with scale 3 equips,
        // while size 2 opens AdultDialog.
        if (this.gameData.size >= this.outfit.getOutfit().scale) {
            this.gameData.necklaces.current = this.outfit;
            this.player.setHeadSprite(this.outfit);
            this.view.refresh();
        } else {
            this.view.showDialog(new AdultDialog(this.app, this.gameData, this.view, this.parent));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        this.preview.draw(canvas);

        // The border starts at x = scale, so its left side stays inside the tile like its bottom.
        canvas.drawRect(this.scale, 0, this.rightEdge, this.bottomEdge, this.borderPaint);
    }

    @Override
    public void onShow() {
        super.onShow();

        this.preview.setBitmap(null);
    }

    /**
     * Static accessors used by the thread started in onHide.
     */
    static Sprite getPreview(ColorSwatchButton sprite) {
        return sprite.preview;
    }

    static OutfitHolder getOutfit(ColorSwatchButton button) {
        return button.outfit;
    }
}
