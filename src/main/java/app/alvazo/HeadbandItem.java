/*
 * One 215 by 170 cell in the headband list that draws a scaled preview of its HeadbandChoice
 * inside a black border. On tap it makes that choice the selected toy and applies it to the shared
 * outfit sprite. The preview bitmap is cleared in onShow and rebuilt on a background thread in
 * onHide.
 */
package app.alvazo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.AdultDialog;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

import alvazo.HeadbandChoice;

public class HeadbandItem extends Widget {
    private HeadbandChoice item;
    private CharacterSprite outfit;
    private Sprite preview;
    private Paint borderPaint;
    private float right,bottom;

    public HeadbandItem(ListDialog parent, HeadbandChoice item, CharacterSprite outfit){
        super(parent,215f,170f);
        this.item=item;
        this.outfit=outfit;
        preview=new Sprite(null);
        borderPaint=new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(scale);
        borderPaint.setColor(Color.BLACK);
        right=width;
        // The border is inset by one stroke width (scale) on the left and bottom so its edges stay
        // inside the cell.
        bottom=height-scale;
    }

    @Override
    public void draw(Canvas canvas) {
        preview.draw(canvas);
        canvas.drawRect(scale,0,right,bottom,borderPaint);
    }

    @Override
    public void onShow() {
        super.onShow();
        preview.setBitmap(null);
    }

    @Override
    public void onHide() {
        super.onHide();
        // render the preview off the UI thread and shrink it to fit the cell
        new Thread() {
            @Override
            public void run() {
                preview.setBitmap(item.getHeadband().createPreview(true));
                preview.setPosition(width / 2, height / 2);
                // Keeps a margin of 30*scale around the image. For example, with scale 1, width
                // 215 and a 200-wide preview, 230 > 215 gives a factor of 215/230 ≈ 0.93. Height
                // is checked only when the width already fits.
                if (preview.width + scale * 30 > width) {
                    float factor = width / (preview.width + scale * 30);
                    preview.setScale(factor, factor);
                    preview.enableFiltering();
                } else if (preview.height + scale * 30 > height) {
                    float factor = height / (preview.height + scale * 30);
                    preview.setScale(factor, factor);
                    preview.enableFiltering();
                }
            }
        }.start();
    }

    @Override
    public void update(double seconds) {

    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // The selection is applied only when gameData.size is at least 1; otherwise an AdultDialog
        // is shown and the selection is left unchanged.
        if(gameData.size>=1) {
            gameData.toys.selected = item;
            outfit.setEyeSprite(gameData.toys.selected);
            view.refresh();
        } else {
            view.showScreen(new AdultDialog(app,gameData,view,parent));
        }
    }
}
