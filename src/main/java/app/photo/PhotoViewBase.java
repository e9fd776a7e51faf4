/*
 * Base screen for viewing one photo, with a close icon, a gallery icon, a save or delete button
 * and, when App.canUseSensors is false, a share button. Subclasses call setPhoto to supply the
 * bitmap and whether it is already saved; the saved flag then decides whether the shared button
 * saves or deletes, and busy lets only one save or delete run at a time. Layout happens in
 * hasGathered, touch routing in onTouch, and update only animates the pulsing gallery icon.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.callback.ConfirmCallback;
import app.callback.ErrorCallback;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui2.Screen;
import app.ui3.Sprite;
import app.ui3.TextButton;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public abstract class PhotoViewBase extends Screen {

    private Sprite closeIcon, photosIcon, imageView;

    private Bitmap bitmap;
    
    /**
     * Path returned by a save, or set by a subclass; delete and share act on this path, while save
     * writes under filePath.
     */
    protected String savedPath;
    protected String filePath;
    
    protected boolean saved;
    protected boolean busy;
    
    private TextButton deleteButton, shareButton;

    public PhotoViewBase(App app, PetState gameData, AppView view) {
        super(app, gameData, view, null, true);
        
        closeIcon = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
        
        photosIcon = new Sprite(MiscUtils.loadAssetBitmap("icons/photos.png"));
        imageView = new Sprite(null).enableFiltering();
        // The photo is drawn at half its bitmap size.
        imageView.setScale(0.5f, 0.5f);
        
        // Its text and color stay unset until setPhoto; after that, both switch between red Delete
        // and green Save as saved changes.
        deleteButton = new TextButton("", 30, 0xff00ff00, app.font, scale * 220f);
        // Otherwise shareButton stays null, which is why draw, hasGathered and onTouch check it.
        if (!App.canUseSensors) {
            shareButton = new TextButton(App.getStringOrEmpty(R.string.share), 30, 0xffffff00, app.font, scale * 220f);
        }
    }
    
    /**
     * Positions the image right away as well as in hasGathered, centered horizontally and marginY
     * above the vertical middle.
     */
    protected void setPhoto(Bitmap bitmap, String fileName, boolean saved) {
        this.bitmap = bitmap;
        imageView.setBitmap(bitmap);
        imageView.setPosition(centerX, top + (bottom - top) / 2f - marginY);
        filePath = fileName;
        
        this.saved = saved;
        deleteButton.setText(App.getStringOrEmpty(saved ? R.string.delete : R.string.save));
        deleteButton.setColor(saved ? 0xffff0000 : 0xff00ff00);
    }
    
    private void deletePhoto(String fileName, final ConfirmCallback callback) {
        // A call made while another save or delete is running is dropped, and its callback never
        // runs.
        if (busy) {
            return;
        }
        
        busy = true;
        deleteButton.setText(App.getStringOrEmpty(R.string.deleting));
        deleteButton.select();
        
        app.deleteFileAsync(fileName, new ConfirmCallback() {
            @Override
            public void onResult(boolean success) {
                // On success the photo counts as unsaved again, so the next tap offers Save; on
                // failure the label goes back to Delete.
                if (success) {
                    deleteButton.setText(App.getStringOrEmpty(R.string.save));
                    deleteButton.setColor(0xff00ff00);

                    saved = false;
                } else {
                    deleteButton.setText(App.getStringOrEmpty(R.string.delete));
                }

                // The caller's callback runs before the button is deselected and busy is cleared.
                callback.onResult(success);
                deleteButton.deselect();
                busy = false;
            }
        });
    }
    
    private void savePhoto(final ErrorCallback callback) {
        if (busy) {
            return;
        }
        
        busy = true;
        deleteButton.setText(App.getStringOrEmpty(R.string.saving));
        deleteButton.select();
        app.savePhotoWithPermission(bitmap, filePath, new ErrorCallback() {
            @Override
            public void onResult(String path) {
                // A null path means the save failed, and only the label is restored; any other
                // path is kept in savedPath for a later delete or share.
                if (path != null) {
                    deleteButton.setText(App.getStringOrEmpty(R.string.delete));
                    deleteButton.setColor(0xffff0000);
                    
                    savedPath = path;
                    saved = true;
                } else {
                    deleteButton.setText(App.getStringOrEmpty(R.string.save));
                }

                callback.onResult(path);
                deleteButton.deselect();
                busy = false;
            }
        });
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        
        closeIcon.draw(c);
        
        photosIcon.draw(c);
        imageView.draw(c);
        
        deleteButton.draw(c);
        if (shareButton != null) {
            shareButton.draw(c);
        }
    }
    
    @Override
    public void hasGathered() {
        super.hasGathered();
        closeIcon.teleportTo(right - padding - closeIcon.width, top + scale * 10);
        
        photosIcon.teleportTo(left + padding, closeIcon.y);
        imageView.setPosition(centerX, top + (bottom - top) / 2f - marginY);
        
        deleteButton.setPosition(left + padding, bottom - marginY * 2 - deleteButton.height);
        
        if (shareButton != null) {
            shareButton.setPosition(right - padding - shareButton.width, deleteButton.getTop());
        }
    }
    
    @Override
    public boolean onTouch(float x, float y) {
        // Targets are tested in the order close, gallery, save or delete, share; the first hit
        // handles the tap and the method returns true, otherwise it returns false.
        if (closeIcon.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.closeScreen();
        } else if (photosIcon.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            // Opening the gallery stops the pulse that a successful save started.
            view.pushScreen(new PhotoGallery(app, gameData, view, this));
            photosIcon.setPulsing(false);
        } else if (deleteButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            if (!saved) {
                savePhoto(new ErrorCallback() {
                    @Override
                    public void onResult(String err) {
                        // Here a non-null result is the saved path, so it counts as success and
                        // starts the gallery icon pulsing.
                        boolean success = err != null;
                        app.showToastAsync(App.getStringOrEmpty(success ? R.string.saved_in_photos : R.string.error_saving_image));
                        photosIcon.setPulsing(success);
                    }
                });
            } else {
                deletePhoto(savedPath, new ConfirmCallback() {
                    @Override
                    public void onResult(boolean success) {
                        app.showToastAsync(App.getStringOrEmpty(success ? R.string.deleted : R.string.error_deleting_image));
                        if (success) {
                            photosIcon.setPulsing(false);
                        }
                    }
                });
            }
        } else if (shareButton != null && shareButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // An unsaved photo is saved first and the returned path is shared; an already saved
            // photo shares savedPath directly.
            if (!saved) {
                savePhoto(new ErrorCallback() {
                    @Override
                    public void onResult(String path) {
                        if (path != null) {
                            app.sharePhoto(path);
                        } else {
                            app.showToastAsync(App.getStringOrEmpty(R.string.error_sharing_image));
                        }
                    }
                });
            } else {
                app.sharePhoto(savedPath);
            }
        } else {
            return false;
        }
        
        return true;
    }
    
    @Override
    public void update(double elapsed) {
        photosIcon.pulse(elapsed);
    }
}
