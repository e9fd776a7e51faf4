/*
 * Shows a grid of neckwear group buttons: the catalog's root groups, a preset list handed over by
 * the tapped button, or the type's own entries. reset builds the buttons and returns them
 * immediately. A background thread then renders one neutral pet snapshot at scale 0.3 and passes
 * it, with two shared caches, to each button's applyPreview.
 */
package app.daltavan;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.bodycolor.BodyColorItem;
import app.eyecolors.EyeColorOption;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class DaltavanTypeListView extends ListDialog
{

  private boolean withRemove;
  private DaltavanType type;
  private ArrayList presetItems;
  private DaltavanContext context;

  public DaltavanTypeListView(App app, PetState gameData, AppView view, Screen parent, boolean withRemove, DaltavanType type, ArrayList presetItems, DaltavanContext context)
  {
    // Without a type, the title is the general daltavan string, as used for the top-level list.
    super(app, gameData, view, parent, true, type != null ? type.getColorName() : App.getStringOrEmpty(me.pou.apq.R.string.daltavan));
    this.withRemove = withRemove;
    this.type = type;
    this.presetItems = presetItems;
    this.context = context;
  }

  @Override
  public ArrayList reset()
  {
    final ArrayList list = new ArrayList();
    // The remove button comes first, and only in a list opened with withRemove while an entry is
    // selected.
    if(withRemove && context.state.selected != null)
      list.add(new RemoveDaltavanButton(this, context));
    ArrayList arraylist;
    // Presets take priority over getEntries for a list that has a type.
    if(type == null)
      arraylist = context.state.game.getRootGroups();
    else
    if(presetItems != null)
      arraylist = presetItems;
    else
      arraylist = type.getEntries();
    for(ItemGroup itemgroup : (ArrayList<ItemGroup>) arraylist)
      list.add(new DaltavanTypeButton(this, (DaltavanType)itemgroup, context));

    (new Thread() {

      @Override
      public void run()
      {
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
        charsprite.setScale(0.3F);
        Bitmap bitmap = charsprite.createSnapshot();
        // Both caches are created once per reset and shared by every button, so all lookups in one
        // list go through the same two caches.
        SparseArray sparsearray = new SparseArray();
        SparseArray sparsearray1 = new SparseArray();
        for(Widget widget : (ArrayList<Widget>) list)
        {
          if(widget instanceof DaltavanTypeButton)
            ((DaltavanTypeButton)widget).applyPreview(bitmap, 0.3F, sparsearray, sparsearray1);
        }
      }
    }).start();
    return list;
  }

}
