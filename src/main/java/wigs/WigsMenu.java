/*
 * Wig picker dialog. reset adds a remove row when a wig is selected, then one WigPreview per owned
 * wig, and a purchase button last, all tied to the same character.
 */
package wigs;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.lorvolio.WigSelection;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class WigsMenu extends ListDialog{
    private CharacterSprite character;

    public WigsMenu(App app, PetState data, AppView view, Screen screen, CharacterSprite characterSprite){
        super(app,data,view,screen,true,app.getString(R.string.wigs));
        character = characterSprite;
    }

    @Override
    public ArrayList reset(){
        ArrayList list = new ArrayList();
        if(gameData.rings.selected != null) list.add(new NoWigItem(this,character));
        ArrayList wigs = gameData.rings.getOwned();
        for(int i = 0; i < wigs.size(); i++)
            list.add(new WigPreview(this,(WigSelection) wigs.get(i),character));
        // The purchase button appears only when the current view is a RoomView.
        if(view instanceof RoomView) list.add(new WigPurchaseButton(this,character));
        return list;
    }
}
