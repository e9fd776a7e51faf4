/*
 * Grid cell showing one owned wig. It draws the wig's icon inside a thin black frame, and a tap
 * either wears the wig or opens AdultDialog, depending on the pet's size. onShow drops the icon
 * bitmap, and onHide loads it again on a new thread, where it is also centered and scaled down to
 * fit.
 */
package wigs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.ui.dialog.AdultDialog;
import app.expression.CharacterSprite;
import app.ui3.Sprite;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.lorvolio.WigSelection;

public class WigPreview extends Widget{
    private Sprite sprite;
    private WigSelection wig;
    private CharacterSprite listener;
    private Paint paint;

    /**
     * Frame edges are fixed at construction: drawRect spans from scale to right horizontally and
     * from 0 to bottom vertically, with a stroke one scale unit wide.
     */
    private float bottom;
    private float right;

    public WigPreview(ListDialog dialog, WigSelection selection, CharacterSprite characterSprite){
        super(dialog,215f,170f);
        wig = selection;
        listener = characterSprite;
        sprite = new Sprite(null);
        
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale);
        paint.setColor(Color.BLACK);

        right = width;
        bottom = height-scale;
    }

    @Override
    public void update(double time){
    }

    @Override
    public void draw(Canvas canvas){
        sprite.draw(canvas);
        canvas.drawRect(scale,0,right,bottom,paint);
    }

    @Override
    public void onShow(){
        super.onShow();
        sprite.setBitmap(null);
    }

    @Override
    public void onHide(){
        super.onHide();
        // Load the preview in the background and shrink it to fit the cell
        new Thread(){
            @Override
            public void run(){
                sprite.setBitmap(wig.getVariant().getIcon(true));
                sprite.setPosition(width/2,height/2);
                // Width is checked first, and height only when the width fits. Either way the
                // factor leaves a margin of 30 scaled units, e.g. with scale 1, a 200-wide cell
                // and a 220-wide icon give 200 / 250 = 0.8.
                if(sprite.width+(scale*30) > width){
                    float s = width/(sprite.width+(scale*30));
                    sprite.setScale(s,s);
                    sprite.enableFiltering();
                }
                else if(sprite.height+(scale*30) > height){
                    float s = height/(sprite.height+(scale*30));
                    sprite.setScale(s,s);
                    sprite.enableFiltering();
                }
            }
        }.start();
    }

    @Override
    public void onTap(float tapX, float tapY){
        app.musicPlayer.play(SoundPlayer.click);
        // Only a size of at least 1.0 can wear a wig; smaller pets get AdultDialog and the
        // selection stays unchanged.
        if(gameData.size >= 1.0f){
            gameData.rings.selected = wig;
            listener.setHatSprite(wig);
            view.closeDialog();
        }
        else 
            view.openDialog(new AdultDialog(app,gameData,view,parent));
    }
}
