/*
 * A list dialog that shows one DoorColorButton per door slot of a DoorGroup, getting or creating
 * each shop item from the caps collection. The buttons share one list of these items, filled as
 * the loop runs, and each button hands that list to its chooser as the siblings. getCost
 * recomputes every button's labels when closed is set, then runs the inherited step.
 */
package doors;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Ground;

public class DoorColorScreen extends ListDialog {

    private DoorGroup doorGroup;
    private Ground listener;

    public DoorColorScreen(App app, PetState gameData, AppView view, Screen parent, DoorGroup g, Ground l){

        super(app, gameData, view, parent,true, app.getString(R.string.select_color));

        doorGroup = g;
        listener = l;

    }

    @Override
    public void getCost(){

        // The cast holds because reset adds nothing but DoorColorButtons.
        if(closed)for(Widget w : (ArrayList<Widget>)items){
            ((DoorColorButton)w).refreshLabels();
        }

        super.getCost();
    }

    @Override
    public ArrayList reset(){

        ArrayList items = new ArrayList();
        ArrayList caps = new ArrayList();

        for(ItemSlot e : (ArrayList<ItemSlot>)doorGroup.getItems()){

            ShopItem cap = gameData.caps.getOrCreate(e);
            caps.add(cap);
            items.add(new DoorColorButton(DoorColorScreen.this,caps,cap,listener));

        }

        return items;

    }

}
