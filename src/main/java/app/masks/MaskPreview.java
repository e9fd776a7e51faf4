/*
 * A 215 by 170 tile showing one mask inside a thin black frame; tapping it makes that mask the
 * selected one and applies it to the cat's hairSprite2. The preview bitmap is cleared in onShow.
 * In onHide it is rendered on a new thread, centred, and shrunk where needed to keep a 30*scale
 * margin.
 */
package app.masks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

import masks.MaskPiece;

public class MaskPreview extends Widget{


    private Sprite maskSprite;
    private MaskPiece maskItem;
    private float previewWidth;
    private float previewHeight;

    private Paint outlinePaint;

    private CharacterSprite cat;
    public MaskPreview(ListDialog d, MaskPiece maskItem, CharacterSprite cat){
        super(d,215, 170);
        this.maskItem = maskItem;
        this.cat = cat;

        maskSprite = new Sprite(null);

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(scale);
        outlinePaint.setColor(Color.BLACK);

        previewWidth = width;
        // The frame is inset one scale unit at the left and bottom, matching the stroke width.
        previewHeight = height - scale;
    }

    @Override
    public void update(double dt) {

    }

    @Override
    public void draw(Canvas canvas) {
        maskSprite.draw(canvas);
        canvas.drawRect(scale,0,previewWidth,previewHeight,outlinePaint);
    }

    @Override
    public void onShow() {
        super.onShow();
        maskSprite.setBitmap(null);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        // The selection is stored in the shared mask data before the sprite update, and the view
        // refresh then redraws the tile list.
        MaskPiece mask = gameData.masks.selected = maskItem;
        cat.hairSprite2.setMask(mask);

        view.refresh();
    }

    @Override
    public void onHide() {
        super.onHide();

        Thread t = new Thread(){
            public void run(){
                // The mask icon is rendered at 0.7 and centred in the tile.
                getSprite(MaskPreview.this).setBitmap(getMask(MaskPreview.this).getMask().renderIcon(.7f));
                getSprite(MaskPreview.this).setPosition(width/2,height/2);

                // Width is checked first, and height only when the width already fits. Example
                // with scale 1: a 200-wide icon needs 230, so s = 215/230, about 0.93, applied to
                // both axes with filtering on.
                if (getSprite(MaskPreview.this).width + 30*scale > width){
                    float s = width / (getSprite(MaskPreview.this).width + 30*scale);

                    getSprite(MaskPreview.this).setScale(s,s);
                    getSprite(MaskPreview.this).enableFiltering();
                }
                else if (getSprite(MaskPreview.this).height + 30*scale > height){
                    float s = height / (getSprite(MaskPreview.this).height + 30*scale);

                    getSprite(MaskPreview.this).setScale(s,s);
                    getSprite(MaskPreview.this).enableFiltering();
                }
            }
        };
        t.start();
    }

    static Sprite getSprite(MaskPreview maskPreview){
        return maskPreview.maskSprite;
    }
    static MaskPiece getMask(MaskPreview maskPreview){
        return maskPreview.maskItem;
    }
}
