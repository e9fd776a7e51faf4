/*
 * Menu icon that opens the top shoe list as removable, so the remove row can appear. It passes no
 * category, so the catalog's root types are listed.
 */
package app.shoes;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class ShoeMenuButton extends ShopIconItem {
    
    private ShoeProfile profile;

    public ShoeMenuButton(ListDialog parent, ShoeProfile profile) {
        super(parent, "shoes");
        this.profile = profile;
    }
    
    @Override
    public void onTap(float x, float y) {
    	app.musicPlayer.play(SoundPlayer.click);
        view.show(new ShoeListScreen(app, gameData, view, parent, true, null, null, profile));
    }

}
