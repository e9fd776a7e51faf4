/*
 * Holds the flower catalogue and the five flowers shown in the garden slots. The constructor fills
 * the catalogue, load restores unlocks and slot choices from saved JSON, and getKey writes them
 * back. Slots hold shared FlowerItem objects, so one item can fill several slots.
 */
package app.flowers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop.ShopItemList;

public class FlowerGarden extends ShopItemList
{
	private int slotCount = 5;
	private ArrayList slots = new ArrayList(5);
	
	public FlowerGarden(PetState data)
	{
		super(data);
		
		for (int i = 0; i < slotCount; i++)
		{
			slots.add(null);
		}
		
		// Level-0 flowers, ids 1 to 19, unlock one above PetState.levelTable's current value.
		int unlockLevel = PetState.levelTable.get() + 1;
		
		for (int i = 1; i <= 19; i++)
		{
			FlowerItem f = new FlowerItem(0, i, 1999, unlockLevel);
			addItem(f);
		}
		
		// Ids 43 to 59 are level-40 items and ids 63 to 79 are level-60 items, 17 of each.
		for (int i = 3; i <= 19; i++)
		{
			addItem(new FlowerItem(40, 40 + i, 1999, 30));
			addItem(new FlowerItem(60, 60 + i, 2999, 60));
		}
	}
	
	@Override
	public void load(String data, int added, int prevVer)
	{
		// Saves older than 111 ignore the stored data and put flower 1 in every slot; an empty
		// string leaves all slots empty.
		if (prevVer < 111)
		{
			resetSlots();
		}
		else if (!data.equals(""))
		{
			try
			{
				JSONObject json = new JSONObject(data);
				applyJson(json, added, prevVer);
				try
				{
					JSONArray array = new JSONArray(json.optString("a"));
					FlowerItem prevFlower = null;
					
					// an id of 0 repeats the previous slot's flower
					for (int i = 0; i < slotCount; i++)
					{
						// optInt yields 0 for a missing entry, so a short array repeats the last
						// flower; an unknown id leaves the slot unchanged.
						int index = array.optInt(i);
						if (index == 0)
						{
							if (prevFlower != null)
							{
								slots.set(i, prevFlower);
							}
						}
						else
						{
							FlowerItem flower = (FlowerItem)findById(index);
							if (flower != null)
							{
								slots.set(i, flower);
								prevFlower = flower;
							}
						}
					}
				}
				catch (JSONException e)
				{
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	@Override
	public String getKey()
	{
		try
		{
			JSONStringer writer = new JSONStringer();
			
			writer.object().key("i").value(toJson());
			
			JSONArray array = new JSONArray();
			FlowerItem prevFlower = null;
			
			// empty slots and repeats of the previous flower are written as 0
			for (int i = 0; i < slotCount; i++)
			{
				FlowerItem flower = (FlowerItem)slots.get(i);
				// Round trip: slots A, A, B, empty, B are written as [A, 0, B, 0, 0] and load back
				// as A, A, B, B, B.
				if (flower == null || flower == prevFlower)
				{
					array.put(0);
					continue;
				}
				
				array.put(flower.itemId);
				prevFlower = flower;
			}
			
			writer.key("a").value(array.toString());
			
			writer.endObject();
			
			return writer.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	public FlowerItem getFlower(int index)
	{
		if (index < slots.size())
		{
			return (FlowerItem)slots.get(index);
		}
		else
		{
			return null;
		}
	}
	
	public void resetSlots()
	{
		// Flower 1 is marked earned and unlocked, so each slot starts with an owned flower.
		FlowerItem flower = (FlowerItem)findById(1);
		flower.earned.set(1);
		flower.locked = false;
		
		for (int i = 0; i < slotCount; i++)
		{
			slots.set(i, flower);
		}
	}
	
	public void setFlower(int index, FlowerItem flower)
	{
		slots.set(index, flower);
	}

	public FlowerItem getByIndex(int index)
	{
		return getFlower(index);
	}
}
