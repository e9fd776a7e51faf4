/*
 * Wig collection that remembers the selected WigSelection and saves its capacity under key "a"
 * alongside the base collection's JSON.
 */
package app.lorvolio;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class WigState extends ItemCollection
{	
	public WigSelection selected;
	
	public WigState()
	{
		super(new WigCatalog(), null);
	}
	
	@Override
	protected ShopItem createItem(ItemSlot option) {
		return new WigSelection(option, this);
	}

	@Override
	public void onReset() {}
	
	@Override
	public void loadItem(String s, int level, int game)
	{
		if (!s.equals(""))
		{
			// Any parse or cast failure is swallowed, leaving whatever load had already set.
			try
			{
				JSONObject obj = new JSONObject(s);
				
				load(obj, level, game);
				
				// The int parameter named game shadows the field, hence this.game; a missing "a"
				// reads as 0 before it is remapped through adjust.
				selected = (WigSelection)get(this.game.adjust(obj.optInt("a"), level, game));
			}
			catch (Exception ex) {}
		}
	}
	
	@Override
	public JSONObject toJson()
	{
		JSONObject obj = super.toJson();
		if (obj == null) return obj;
	
		try
		{
			if (selected != null)
				obj.put("a", selected.getCapacity());
		}
		catch (Exception ex) {}
		
		return obj;
	}

}
