/*
 * A captioned list button for one SportCategory that shows the category's icon ball and title. On
 * tap it opens either the category's subcategories or its balls.
 */
package app.ball;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class SportCategoryButton extends CaptionedImage {

    private SportCategory category;

    public SportCategoryButton(ListDialog parent, SportCategory category) {
        super(parent, null, "");
        this.category = category;
    }

    /**
     * Plays a click, then opens a BallListScreen when getEntries returns children, otherwise a
     * SportScreen listing the category's balls.
     */
    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        ArrayList items;
        if ((items = category.getEntries()) != null) {
            view.open(new BallListScreen(app, gameData, view, parent, category, items));
        } else {
            view.open(new SportScreen(app, gameData, view, parent, category));
        }
    }

    @Override
    public void setImage(Bitmap image) {
        super.setImage(image);
        // Caps the icon height at 90 scaled units, e.g. a 180-pixel image at scale 1 gets factor
        // 0.5; smaller images are drawn at natural size.
        if (this.image.height > scale * 90) {
            this.image.scaleX = this.image.scaleY = scale * 90 /
                this.image.height;
        }
        else {
            this.image.scaleX = 1;
            this.image.scaleY = 1;
        }
    }

    /**
     * Fills in the icon and caption, which the constructor leaves as null and an empty label; the
     * icon ball is looked up by category.getItemId().
     */
    public void loadIcon() {
        setImage(((BallData) new BallCatalog().find(category.getItemId())).getBitmap());
        setLabel(category.getTitle());
    }
}
