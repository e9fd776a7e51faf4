/*
 * Lists the headband choices for one CharacterSprite as a ListDialog. reset rebuilds the widget
 * list on each call, and every widget receives the same outfit, so a tap on any of them changes
 * that one sprite.
 */
package app.alvazo;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import alvazo.HeadbandChoice;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

public class AlvazoScreen extends ListDialog {
    private CharacterSprite outfit;

    public AlvazoScreen(App app, PetState gameData, AppView view, Screen parent,CharacterSprite outfit){
        super(app, gameData, view, parent,true,app.getString(me.pou.apq.R.string.alvazo));
        this.outfit=outfit;
    }

    @Override
    public ArrayList reset() {
        ArrayList widgets=new ArrayList();
        // The removal button is offered only while a choice is selected, and the edit button only
        // when the host view is a RoomView.
        if(gameData.toys.selected !=null){
            widgets.add(new NoHeadbandButton(this,outfit));
        }
        ArrayList<HeadbandChoice> items=gameData.toys.getAlvazo();
        int s=items.size();
        for(int i=0;i<s;i++){
            widgets.add(new HeadbandItem(this,items.get(i),outfit));
        }
        if(view instanceof RoomView){
            widgets.add(new OutfitEditButton(this,outfit));
        }
        return widgets;
    }
}
