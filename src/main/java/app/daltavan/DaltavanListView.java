/*
 * Lists every item of one neckwear type as cards. reset creates or fetches an entry for each item,
 * stores the entries in context.entries for DaltavanChooser to page through, and returns the cards
 * at once. A background thread then renders one neutral pet snapshot at scale 0.48 and passes it
 * to each card. getCost refreshes the card labels while the dialog is closed.
 */
package app.daltavan;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.bodycolor.BodyColorItem;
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

public class DaltavanListView extends ListDialog
{

  private DaltavanType type;
  private DaltavanContext context;

  public DaltavanListView(App app, PetState gameData, AppView view, Screen parent, DaltavanType type, DaltavanContext context)
  {
    super(app, gameData, view, parent, true, type.getColorName());
    this.type = type;
    this.context = context;
  }

  @Override
  public void getCost()
  {
    // While closed, every card re-reads its owned, locked and price state before the base handling
    // runs.
    if(closed)
    {
      for(Widget widget : (ArrayList<Widget>) items)
        ((DaltavanCard)widget).refreshLabels();
    }
    super.getCost();
  }

  @Override
  public ArrayList reset()
  {
    final ArrayList list = new ArrayList();
    // context.entries is replaced on every reset; DaltavanChooser pages through this list.
    context.entries = new ArrayList();
    for(ItemSlot itemslot : (ArrayList<ItemSlot>) type.getItems())
    {
      ShopItem shopitem = context.state.getOrCreate(itemslot);
      context.entries.add(shopitem);
      list.add(new DaltavanCard(this, (DaltavanEntry)shopitem, context));
    }

    (new Thread() {

      @Override
      public void run()
      {
        // The scene state is set to full size, no obesity, full light, and cleared hunger, sleep,
        // low health and dirt, so every card gets the same snapshot.
        PetState state = gameData.getSceneSprite();
        state.size = 1.0F;
        state.obesity = 0.0D;
        state.overall = 80D;
        state.hungry = false;
        state.sleeping = false;
        state.wantsSleep = false;
        state.lowHealth = false;
        state.dirty = false;
        state.light = true;
        CharacterSprite charsprite = new CharacterSprite(app, state);
        charsprite.clearAccessories();
        charsprite.offsetX((BodyColorItem)state.hairstyles.getOrCreateById(1));
        charsprite.hairSprite2.setEyeColor((EyeColorOption)state.hats.getOrCreateById(1));
        charsprite.setScale(0.48F);
        Bitmap bitmap = charsprite.createSnapshot();
        for(Widget widget : (ArrayList<Widget>) list)
        {
          if(widget instanceof DaltavanCard)
            ((DaltavanCard)widget).applyThumbnail(bitmap, 0.48F);
        }
      }
    }).start();
    return list;
  }
}
