/*
 * Tapping this list entry takes the shoes off. It plays a click, clears the saved selection,
 * removes the shoe from the character sprite and returns to the previous screen.
 */
package app.shoes;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class RemoveItemButton extends CaptionedImage {
    
    private ShoeProfile profile;
    
    public RemoveItemButton(ListDialog parent, ShoeProfile profile) {
        super(parent, MiscUtils.loadAssetBitmap("icons/remove.png"), "");
        this.profile = profile;
    }
    
    @Override
    public void onTap(float x, float y) {
    	app.musicPlayer.play(SoundPlayer.click);
        profile.saveData.selected = null;
        profile.manager.setShoeSprite((ShoeSelection)null);
        view.goBack();
    }
    
}
