/*
 * The shop icon for doors. Tapping plays a click, switches an OutsideView to state 1, 0, and then
 * opens the design list with the Ground listener.
 */
package doors;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.Ground;
import me.pou.apq.outside.OutsideView;

public class DoorsButton extends ShopIconItem {

    private Ground listener;

    public DoorsButton(ListDialog parent, Ground l) {

        super(parent, "doors");
        listener = l;

    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        if(view instanceof OutsideView)((OutsideView)view).changeState(1,0);
        view.openScreen(new DoorGroupScreen(app, gameData, view, parent,listener));
    }

}
