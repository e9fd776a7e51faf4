/*
 * A list dialog of door designs. reset makes a DoorGroupButton for each root group that
 * gameData.caps.game returns and hands the list back at once. A background thread then loads each
 * button's preview.
 */
package doors;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Ground;

public class DoorGroupScreen extends ListDialog {

    private Ground listener;

    public DoorGroupScreen(App app, PetState gameData, AppView view, Screen parent,Ground l){

        super(app, gameData,view, parent, true, app.getString(R.string.select_design));

        listener = l;

    }

    @Override
    public ArrayList reset(){

        final ArrayList items = new ArrayList();

        ArrayList groups = gameData.caps.game.getRootGroups();

        for(ItemGroup g : (ArrayList<ItemGroup>)groups){
            // The cast needs every root group to be a DoorGroup.
            items.add(new DoorGroupButton(DoorGroupScreen.this,(DoorGroup)g,listener));
        }

        // load previews
        new Thread(){
            @Override
            public void run(){
                for(Widget w : (ArrayList<Widget>)items){
                    ((DoorGroupButton)w).loadPreview();
                }
            }
        }.start();

        return items;

    }

}
