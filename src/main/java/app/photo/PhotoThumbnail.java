/*
 * Gallery cell of 215 by 215 for one photo file; tapping it opens a viewer on that file with the
 * shared list. The cell clears its image in onShow and, in onHide, builds the image on a new
 * thread, either reading a cached copy or rendering one and caching it.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.callback.CanvasDrawer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;
import app.ui3.Sprite;

import me.pou.apq.App;

public class PhotoThumbnail extends SpriteWidget {

    private ArrayList<String> photoList;
    private String fileName;
    
    public PhotoThumbnail(ListDialog parent, ArrayList<String> photoList, String fileName) {
        super(parent, 215, 215, null, true);
        
        this.photoList = photoList;
        this.fileName = fileName;
    }

    @Override
    public void onShow() {
        super.onShow();

        setImage(null);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushScreen(new PhotoViewer(app, gameData, view, photoList, fileName));
    }

    @Override
    public void onHide() {
        super.onHide();
        
        // Decode thumbnail
        new Thread() {
            @Override
            public void run() {
                // Cache entries in the snapshots folder are keyed by the last path segment, so two
                // paths that end in the same name share one entry.
                String cacheName = MiscUtils.lastPathSegment(fileName);
                // Reuse a cached thumbnail if there is one
                Bitmap image = App.loadCachedBitmap("snapshots", cacheName);
                if (image == null) {
                    // With no cached copy, the decoded file is drawn at half scale, centered in a
                    // bitmap the size of the cell, and then saved to the cache.
                    image = MiscUtils.drawToBitmap((int) width, (int) height, new CanvasDrawer() {
                        @Override
                        public void draw(Canvas c) {
                            Sprite sprite = new Sprite(app.decodeBitmapFile(fileName)).enableFiltering();
                            sprite.setScale(0.5f, 0.5f);
                            sprite.setPosition(width / 2f, height / 2f);
                            sprite.draw(c);
                        }
                    });
                    
                    App.saveCachedBitmap(image, "snapshots", cacheName);
                }
                
                setImage(image);
            }
        }.start();
    }

}
