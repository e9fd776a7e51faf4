/*
 * Shows a freshly taken bitmap as an unsaved photo under a centered title, so the shared button
 * starts as Save. Its file name is built from the current time in milliseconds, and resizing,
 * dragging and child creation do nothing here.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game2.PetState;
import app.ui3.OutlinedText;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class NewPhotoView extends PhotoViewBase {

    private OutlinedText titleLabel;
    
    public NewPhotoView(App app, PetState gameData, AppView view, Bitmap bitmap) {
        super(app, gameData, view);
        String fileName = "Pou_" + System.currentTimeMillis() + ".png";
        setPhoto(bitmap, fileName, false);
        
        titleLabel = new OutlinedText(App.getStringOrEmpty(R.string.new_photo), 35f, 0xff000000, 4f,
                0xffffffff, app.font, scale * 300f);
        titleLabel.setAlign(Paint.Align.CENTER);
    }

    @Override
    public void createChildren() {
    }

    @Override
    public void hasGathered() {
        super.hasGathered();
        // The title is placed after the base layout, 40 scaled units below the top margin and
        // centered horizontally.
        titleLabel.setPosition(centerX, top + marginY + scale * 40f);
    }

    @Override
    public void onResize(float oldWidth, float oldHeight, float newWidth, float newHeight) {
    }

    @Override
    public void onDrag(float dx, float dy) {
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        
        titleLabel.draw(c);
    }

}
