/*
 * Holds the saved neckwear items for the catalog plus the selected entry. toJson adds the selected
 * entry's getCapacity value under "a". loadItem loads the items and then reads "a" back through
 * get to restore selected.
 */
package app.daltavan;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class DaltavanState extends ItemCollection
{

  public DaltavanEntry selected;

  public DaltavanState()
  {
    super(new DaltavanCatalog(), null);
  }

  @Override
  protected ShopItem createItem(ItemSlot itemslot)
  {
    return new DaltavanEntry(itemslot, this);
  }

  @Override
  public void loadItem(String s, int i, int j)
  {
    // An empty string leaves the state as it is. Any exception raised while parsing or looking up
    // the entry is caught and dropped.
    if(s.equals(""))
      return;
    try
    {
      JSONObject jsonobject = new JSONObject(s);
      load(jsonobject, i, j);
      selected = (DaltavanEntry)get(jsonobject.optInt("a"));
    }
    catch(Exception e) { }
  }

  @Override
  public void onReset()
  {
  }

  @Override
  public JSONObject toJson()
  {
    JSONObject jsonobject = super.toJson();
    if(jsonobject != null)
    {
      try
      {
        ShopItem item = selected;
        if(item != null)
          jsonobject.put("a", item.getCapacity());
      }
      catch(Exception e) { }
    }
    return jsonobject;
  }
}
