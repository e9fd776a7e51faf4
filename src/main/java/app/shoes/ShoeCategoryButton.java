/*
 * Tile for one category. Tapping opens its subcategory list when it has entries, and otherwise the
 * screen of its shoes.
 */
package app.shoes;

import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class ShoeCategoryButton extends CaptionedImage {
    
    private ShoeCategory category;
    private ShoeProfile profile;
    
    public ShoeCategoryButton(ListDialog parent, ShoeCategory category, ShoeProfile profile) {
        super(parent, null, "");
        this.category = category;
        this.profile = profile;
    }
    
    @Override
    public void onTap(float x, float y) {
    	app.musicPlayer.play(SoundPlayer.click);
        ArrayList items = category.getEntries();
        if (items != null) {
            view.show(new ShoeListScreen(app, gameData, view, parent, false, category, items, profile));
        } else {
            view.show(new ShoeCategoryScreen(app, gameData, view, parent, category, profile));
        }
    }
    
    /**
     * Runs on ShoeListScreen's worker thread. The two arrays are passed unchanged to
     * findWithCaches by every button of that list.
     */
    public void fitSprite(SparseArray bitmaps, SparseArray items) {
        int code = category.getItemCode();
        Shoe shoe = (Shoe)profile.saveData.game.findWithCaches(
            code, bitmaps, items);
        if (shoe != null) {
            setImage(shoe.getBitmap());
            // Icons taller than 100 scaled units are shrunk evenly to that height, and shorter
            // ones keep their size.
            if (image.height > scale * 100f) {
                float s = scale * 100f / image.height;
                image.setScale(s, s);
            }
        }
        setLabel(category.getName());
    }
    
}
