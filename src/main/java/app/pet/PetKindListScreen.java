/*
 * Lists the catalog's root pet kinds so one can be chosen. reset builds one PetKindView per kind,
 * getting or creating that kind's PetParts in the pet state. It then loads every view's preview
 * pet on a new thread and returns the list without waiting.
 */
package app.pet;

import java.util.ArrayList;

import app.player.Pet;
import app.game2.PetState;
import app.shop2.ItemSlot;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class PetKindListScreen extends ListDialog {

    private Pet pet;

    public PetKindListScreen(App app, PetState gameData, AppView view, Screen parent, Pet pet) {
        super(app, gameData, view, parent, true, app.getString(R.string.select_kind));
        this.pet = pet;
    }

    @Override
    public ArrayList reset() {
        final ArrayList list = new ArrayList();
        // Every root item must be an ItemSlot, and getOrCreate must return PetParts for it.
        for(ItemSlot i : (ArrayList<ItemSlot>) gameData.frames.game.getRootItems()){
            PetParts petParts = (PetParts)gameData.frames.getOrCreate(i);
            PetKindView btn = new PetKindView(this, petParts, pet);
            list.add(btn);
        }
        new Thread(){
            @Override
            public void run(){
                for(Object o : list){
                    PetKindView w = (PetKindView)o;
                    w.loadParts();
                }
            }
        }.start();
        return list;
    }
}
