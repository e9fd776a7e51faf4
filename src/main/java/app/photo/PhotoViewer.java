/*
 * Viewer for one photo from an existing list, with arrows to step to the neighbouring files.
 * showPhoto loads a file as already saved and recomputes its index and which arrows apply; touches
 * go to the base screen first, then to the arrows while no save or delete is running.
 */
package app.photo;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class PhotoViewer extends PhotoViewBase {

    private ArrayList<String> photoList;
    private Sprite prevButton, nextButton;
    private OutlinedText titleLabel;
    private boolean hasPrev, hasNext;
    private int index;

    public PhotoViewer(App app, PetState gameData, AppView view, ArrayList<String> photoList,
            String fileName) {
        super(app, gameData, view);

        titleLabel = new OutlinedText(App.getStringOrEmpty(R.string.photo), 35f, 0xff000000, 4f,
                0xffffffff, app.font, scale * 300f);
        titleLabel.setAlign(Paint.Align.CENTER);
        
        this.photoList = photoList;

        prevButton = new Sprite(MiscUtils.loadAssetBitmap("icons/prev_naked.png"));
        nextButton = new Sprite(MiscUtils.loadAssetBitmap("icons/next_naked.png"));

        showPhoto(fileName);
    }

    private void showPhoto(String filePath) {
        // The name passed to setPhoto is the last path segment, while savedPath keeps the full
        // path, so delete and share work on the actual file.
        setPhoto(app.decodeBitmapFile(filePath), MiscUtils.lastPathSegment(filePath), true);
        savedPath = filePath;

        index = photoList.indexOf(filePath);
        // For a list of three files, index 1 shows both arrows, index 0 shows only next and index
        // 2 shows only prev.
        hasPrev = index > 0;
        hasNext = index < photoList.size() - 1;
    }

    @Override
    public void createChildren() {
    }

    @Override
    public void hasGathered() {
        super.hasGathered();
        titleLabel.setPosition(centerX, top + marginY + scale * 40f);
        
        prevButton.teleportTo(left + padding, centerY - prevButton.height);
        nextButton.teleportTo(right - padding - nextButton.width, prevButton.y);
    }

    @Override
    public void onResize(float oldWidth, float oldHeight, float newWidth, float newHeight) {
    }

    @Override
    public void update(double elapsed) {
    }

    @Override
    public void onDrag(float dx, float dy) {
    }

    @Override
    public boolean onTouch(float x, float y) {
        // When the base screen handles the touch, this returns false without checking the arrows.
        if (super.onTouch(x, y)) {
            return false;
        }
        
        if (busy) {
            return false;
        }
        
        if (hasPrev && prevButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            // After a delete, saved is false and the file is removed from the shared list, so its
            // neighbours shift left: in [a, b, c] with b deleted at index 1, prev shows index 0
            // (a) and next shows index 1 (c).
            if (!saved) {
                photoList.remove(index);
            }
            
            showPhoto(photoList.get(index - 1));
            return true;
        } else if (hasNext && nextButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            if (!saved) {
                photoList.remove(index);
            }

            showPhoto(photoList.get(saved ? index + 1 : index));
            return true;
        }
        
        return false;
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        titleLabel.draw(c);
        
        if (hasPrev) {
            prevButton.draw(c);
        }
        
        if (hasNext) {
            nextButton.draw(c);
        }
    }

}
