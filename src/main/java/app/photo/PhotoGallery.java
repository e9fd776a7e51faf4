/*
 * List of saved photos: reset starts it empty, and getCost, when the dialog is not closed, asks
 * the app for the photo file list and adds one thumbnail per file once the result arrives.
 */
package app.photo;

import java.util.ArrayList;

import app.callback.ListCallback;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class PhotoGallery extends ListDialog {

    public PhotoGallery(App app, PetState gameData, AppView view, Screen parent) {
        super(app, gameData, view, parent, true, App.getStringOrEmpty(R.string.photos));
    }

    @Override
    public void getCost() {
        if (!closed) {
            final PhotoGallery gallery = this;
            app.listPhotos(new ListCallback() {
                @Override
                public void onResult(ArrayList photoList) {
                    // Every thumbnail gets the same list object, so a viewer opened from any of
                    // them steps through, and removes from, that shared list.
                    ArrayList<PhotoThumbnail> thumbs = new ArrayList<PhotoThumbnail>(photoList.size());

                    for (final String fileName : (ArrayList<String>) photoList) {
                        // Add a new thumbnail
                        thumbs.add(new PhotoThumbnail(gallery, photoList, fileName));
                    }
                    
                    addItems(thumbs);
                }
            });
        }
        
        super.getCost();
    }

    @Override
    protected ArrayList reset() {
        return new ArrayList<PhotoThumbnail>();
    }

}
