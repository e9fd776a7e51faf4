/*
 * Shows a food category as a captioned picture from food/<image name>.png; a tap plays a click and
 * opens a FoodCategoryView for it as a dialog over the same view and parent.
 */
package app.food;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class FoodItemButton extends CaptionedImage {

    private FoodCategory food;

    public FoodItemButton(ListDialog parent, FoodCategory food) {
        super(parent, MiscUtils.loadAssetBitmap("food/" + food.getImageName() + ".png"), food.getTitle());
        this.food = food;
    }

    @Override
    public void onTap(float tapX, float tapY) {
        app.musicPlayer.play(SoundPlayer.click);
        FoodCategoryView c = new FoodCategoryView(app, gameData, view, parent, food);
        this.view.showDialog(c);
    }
}
