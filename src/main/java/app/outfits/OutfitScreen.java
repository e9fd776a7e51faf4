/*
 * A list dialog, titled with the costume's label, that shows one OutfitItemButton per item slot of
 * the costume. reset builds the buttons on the calling thread and returns them. It also starts a
 * background thread that sets up a separate character sprite from a copy of the game state and
 * renders each button's preview with it. getCost refreshes every item button when the closed flag
 * is set, then runs the inherited step.
 */
package app.outfits;

import java.util.ArrayList;

import app.eyecolors.EyeColorOption;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class OutfitScreen extends ListDialog {

    private Costume outfit;
    private CharacterSprite editor;

    public OutfitScreen(App app, PetState gameData, AppView view, Screen parent,Costume itemGroup,CharacterSprite hs) {
        super(app, gameData, view,parent, true, itemGroup.getLabel());
        outfit = itemGroup;
        editor = hs;
    }

    @Override
    public void getCost(){

        if(closed)for(Widget w : (ArrayList<Widget>)items){
            if(w instanceof OutfitItemButton)((OutfitItemButton) w).onRefresh();
        }

        super.getCost();

    }

    @Override
    public ArrayList reset(){

        final ArrayList items = new ArrayList();
        // One list is shared by every button and grows during the loop, so the buttons end up
        // holding the same full list of shop items.
        ArrayList outfits = new ArrayList();

        for(ItemSlot e : (ArrayList<ItemSlot>)outfit.getItems()){

            ShopItem o = gameData.necklaces.getOrCreate(e);
            outfits.add(o);
            items.add(new OutfitItemButton(OutfitScreen.this,outfits,(OutfitHolder)o,editor));

        }

        // Previews are rendered on their own thread, so reset returns before any image exists and
        // buttons gain their pictures as each render finishes.
        new Thread(){
            @Override
            public void run(){

                // The fields below are set on the copy, putting the preview character in a fixed
                // look (size 1, no obesity, awake, not hungry, clean, lit) rather than the pet's
                // current one.
                PetState es = gameData.copy();
                es.size = 1;
                es.obesity = 0;
                es.overall = 80;
                es.hungry = false;
                es.sleeping = false;
                es.wantsSleep = false;
                es.lowHealth = false;
                es.dirty = false;
                es.light = true;

                CharacterSprite es2 = new CharacterSprite(app,es);
                es2.clearAccessories();
                // Accessories are cleared first and then a single eye colour, id 1, is applied to
                // the preview sprite.
                es2.hairSprite2.setEyeColor((EyeColorOption)es.hats.getOrCreateById(1));
                es2.setScale(0.48f);

                for(Widget w : (ArrayList<Widget>)items){
                    if(w instanceof OutfitItemButton)((OutfitItemButton) w).renderPreview(es2);
                }

            }
        }.start();

        return items;

    }

}
