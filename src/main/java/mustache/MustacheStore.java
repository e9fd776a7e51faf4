/*
 * Holds every mustache item plus the selected one, and saves both as a JSON string. The
 * constructor adds 20 color steps for each of five styles, making 100 items; style 100 gets ids
 * 101 to 120. getKey writes the item list under "i" and the selected id under "a", and load reads
 * that form back.
 */
package mustache;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class MustacheStore extends ShopItemList {
  public EarItem selected;

  public MustacheStore(PetState gd) {
    super(gd);

    for (int i = 1; i <= 20; i++) {
      addItem(new EarItem(100, 100 + i, 199, 1));
      addItem(new EarItem(400, 400 + i, 399, 20));
      addItem(new EarItem(200, 200 + i, 699, 40));
      addItem(new EarItem(300, 300 + i, 999, 60));
      addItem(new EarItem(500, 500 + i, 1299, 90));
    }
  }

  @Override
  public void load(String key, int modDate, int timeElapse) {
    // An empty key loads nothing, and any parse failure is swallowed, leaving the state as it was.
    if (!key.equals("")) {
      try {
        JSONObject data = new JSONObject(key);
        applyJson(data, modDate, timeElapse);
        selected = (EarItem) findById(data.optInt("a"));
      } catch (Exception e) {}
    }
  }

  @Override
  public String getKey() {
    try {
      JSONStringer w = new JSONStringer();
      w.object();
      w.key("i").value(toJson());
      if (selected != null) {
        w.key("a").value(selected.itemId);
      }
      w.endObject();
      return w.toString();
    } catch (Exception e) {
      // A serialization failure returns an empty key, which load then skips.
      return "";
    }
  }

  public void reset() {}
}
