/*
 * A ShopItem with two flags, paid and unlocked, alongside the inherited purchased flag. It answers
 * the collection's flag queries and saves and loads itself. clearReceived sets paid and
 * clearGathered sets unlocked, and hasAny is true when either is set. save and load use "g", "b"
 * and "u" for the three flags, and also pass nested JSON to each modifier collection.
 */
package app.shop2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemNode extends ShopItem
{
	public boolean paid;
	public boolean unlocked;
	
	public ItemNode(ItemSlot slot, ItemCollection manager)
	{
		super(slot, manager);
	}
	
	@Override
	public void clearGathered()
	{
		this.unlocked = true;
	}
	
	@Override
	public void clearReceived()
	{
		this.paid = true;
	}
	
	@Override
	public boolean hasGathered()
	{
		return this.unlocked;
	}
	
	@Override
	public boolean hasReceived()
	{
		return this.paid;
	}
	
	@Override
	public boolean hasAny()
	{
		return this.paid || this.unlocked;
	}
	
	/**
	 * Only unlocked is cleared here, so paid and purchased stay as they were.
	 */
	@Override
	public void reset()
	{
		this.unlocked = false;
	}
	
	@Override
	public JSONObject save()
	{
		JSONObject node = null;
		
		try
		{
			// A node is made only when a flag is set or a modifier collection has items. An item
			// with neither returns null and is left out of the "i" array.
			if (this.paid || this.unlocked || this.purchased)
			{
				node = new JSONObject();
				node.put("i", this.getCapacity());
				
				if (this.paid) node.put("g", 1);
				if (this.unlocked) node.put("b", 1);
				if (this.purchased) node.put("u", 1);
			}

			if (this.modifiers != null)
			{
				ItemCollection manager;
				JSONObject subNode;
				for (int i=0; i<this.modifiers.size(); i++)
				{
					manager = (ItemCollection) this.modifiers.get(i);
					
					if (manager.size() > 0)
					{
						if (node == null)
						{
							node = new JSONObject();
							node.put("i", this.getCapacity());
						}
						subNode = manager.toJson();
						if (subNode != null)
						{
							// The nested collection is stored as a JSON string, not as an object,
							// under its catalog's getName key.
							node.put(manager.game.getName(), subNode.toString());
						}
					}
				}
			}
		}
		catch (JSONException ignored)
		{

		}

		return node;
	}
	
	@Override
	public void load(JSONObject node, int universe, int oldVersion)
	{
		if (node.optInt("g") > 0)
		{
			this.paid = true;
		}
		
		// saves older than version 74 stored this flag under "o"
		if (node.optInt(oldVersion < 74 ? "o" : "b") > 0)
		{
			this.unlocked = true;
		}
		
		// "u" must equal exactly 1, while "g" and "b" accept any positive value.
		if (node.optInt("u") == 1)
		{
			this.purchased = true;
		}

		if (this.modifiers != null)
		{
			ItemCollection manager;
			for (int i=0; i<this.modifiers.size(); i++)
			{
				manager = (ItemCollection) this.modifiers.get(i);
				// Loading looks each collection up under getTitle for the save's universe and
				// version, while save writes it under getName.
				manager.loadItem(node.optString(manager.game.getTitle(universe, oldVersion)), universe, oldVersion);
			}
		}
	}
}
