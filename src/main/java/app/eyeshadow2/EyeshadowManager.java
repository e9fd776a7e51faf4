/*
 * Eyeshadow collection built on EyeshadowCategory that also keeps the currently selected eyeshadow
 * in saved data.
 */
package app.eyeshadow2;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class EyeshadowManager extends ItemCollection
{
	public EyeshadowSlot selected;

	public EyeshadowManager(ShopItem lock)
	{
		super(new EyeshadowCategory(), lock);
	}

	@Override
	protected ShopItem createItem(ItemSlot slot)
	{
		return new EyeshadowSlot(slot, this);
	}

	@Override
	public void onReset()
	{

	}

	@Override
	public void loadItem(String data, int timeShift, int key)
	{
		// Empty data leaves everything as it is. Any exception during parsing or loading ends the
		// load silently, and the selection is only set if every step before it succeeded.
		if (!data.equals(""))
		{
			try
			{
				JSONObject obj = new JSONObject(data);
				this.load(obj, timeShift, key);
				// The selection is read from key "a"; optInt gives 0 when the key is absent.
				this.selected = (EyeshadowSlot) this.get(obj.optInt("a"));
			}
			catch (Exception ignore) { }
		}
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject obj = super.toJson();

		if (obj != null)
		{
			try
			{
				// Key "a" is written only while something is selected, so a null selection simply
				// omits it.
				if (this.selected != null)
				{
					obj.put("a", this.selected.getCapacity());
				}
			}
			catch (Exception ignore) { }
		}

		return obj;
	}
}
