/*
 * Keeps ShopItem objects in a sparse map keyed by each item's capacity, and builds new items
 * through the abstract createItem from slots that a ShopCatalog looks up. Subclasses supply
 * createItem, loadItem and onReset. create stores the item it builds, while getOrCreate returns a
 * stored item or builds one without storing it. load and toJson share two formats chosen by the
 * catalog, isAllowed when loading and isLocked when saving. The first is the flag lists "b", "g"
 * and "u". The second is an "i" array of per-item objects written by each item's save and read by
 * its load.
 */
package app.shop2;

import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.shop.ShopCatalog;

public abstract class ItemCollection
{
	public ShopCatalog game;
	public ShopItem owner;
	/**
	 * Raw SparseArray whose values are ShopItem, keyed by capacity.
	 */
	private SparseArray itemMap;
	
	public ItemCollection(ShopCatalog slotSource, ShopItem owner)
	{
		this.game = slotSource;
		this.owner = owner;
		this.itemMap = new SparseArray();
	}
	
	public void put(ShopItem item)
	{
		// The key is the capacity, so a second item with the same capacity replaces the first.
		this.itemMap.put(item.getCapacity(), item);
	}
	
	public void putIfAbsent(ShopItem item)
	{
		// Unlike put, an item already stored under this capacity is kept and the new one is
		// dropped.
		int capacity = item.getCapacity();
		if (this.get(capacity) == null)
		{
			this.itemMap.put(capacity, item);
		}
	}
	
	/**
	 * A null slot returns null. Otherwise the new item has clearReceived and updateChildren run
	 * before it is stored, so get can find it already flagged.
	 */
	protected ShopItem create(ItemSlot slot)
	{
		if (slot == null) return null;
		ShopItem item = this.createItem(slot);
		item.clearReceived();
		item.updateChildren();
		this.put(item);
		return item;
	}
	
	protected ShopItem createById(int id)
	{
		return this.create(this.game.find(id));
	}
	
	protected ShopItem createWithRewards(int id, SparseArray itemCache, SparseArray rewardCache)
	{
		return this.create(this.game.findWithCaches(id, itemCache, rewardCache));
	}
	
	public ShopItem get(int capacity)
	{
		return (ShopItem) this.itemMap.get(capacity);
	}

	/** The name CharacterSprite looks saved items up by: get. */
	public ShopItem findById(int capacity)
	{
		return get(capacity);
	}
	
	/**
	 * The lookup key is the slot's getCount value. On a miss, the item from createItem is returned
	 * without being stored or flagged, so each miss builds a new object.
	 */
	public ShopItem getOrCreate(ItemSlot slot)
	{
		if (slot == null) return null;
		
		ShopItem foundItem = this.get(slot.getCount());
		if (foundItem != null) return foundItem;
		
		ShopItem createdItem = this.createItem(slot);
		return createdItem;
	}
	
	public ShopItem getOrCreateById(int id)
	{
		return this.getOrCreate(this.game.find(id));
	}
	
	public ShopItem getOrCreateWithRewards(int id, SparseArray itemCache, SparseArray rewardCache)
	{
		return this.getOrCreate(this.game.findWithCaches(id, itemCache, rewardCache));
	}
	
	// Other names used for the lookups above.
	public ShopItem find(int id)
	{
		return this.getOrCreateById(id);
	}
	
	public ShopItem findChild(int id)
	{
		return this.getOrCreateById(id);
	}
	
	public ShopItem findItem(int id, SparseArray itemCache, SparseArray rewardCache)
	{
		return this.getOrCreateWithRewards(id, itemCache, rewardCache);
	}
	
	public ShopItem findWithCaches(int id, SparseArray itemCache, SparseArray rewardCache)
	{
		return this.getOrCreateWithRewards(id, itemCache, rewardCache);
	}
	
	public ShopItem findChildCached(int id, SparseArray itemCache, SparseArray rewardCache)
	{
		return this.getOrCreateWithRewards(id, itemCache, rewardCache);
	}
	
	public ShopItem getItem(int id)
	{
		return this.getOrCreateById(id);
	}
	
	public ArrayList getItems()
	{
		return this.getOwned();
	}
	
	public int size()
	{
		return this.itemMap.size();
	}
	
	/**
	 * Builds a new list holding only the items whose hasAny is true, in the SparseArray's
	 * ascending key order. An empty map gives an empty list.
	 */
	public ArrayList getOwned()
	{
		ArrayList owned = new ArrayList();
		
		int len = this.itemMap.size();
		for (int i=0; i<len; i++)
		{
			ShopItem item = (ShopItem) this.itemMap.valueAt(i);
			if (item.hasAny()) owned.add(item);
		}
		
		return owned;
	}
	
	protected abstract ShopItem createItem(ItemSlot slot);
	
	// The compact format keeps one id list per state; the other keeps one object per item
	protected void load(JSONObject jsonObject, int universe, int oldVersion)
	{
		// Any exception ends loading silently, and items already put stay in the map.
		try
		{
			SparseArray itemCache = new SparseArray();
			SparseArray rewardCache = new SparseArray();
			
			if (this.game.isAllowed(universe, oldVersion))
			{
				JSONArray jsonArray;
				
				jsonArray = jsonObject.optJSONArray("b");
				if (jsonArray != null)
				{
					int id;
					ItemSlot slot;
					ShopItem item;
					
					int len = jsonArray.length();
					for (int i = 0; i < len; i++)
					{
						// Each stored id first goes through adjust for the save's universe and
						// version, and ids with no slot are skipped.
						id = this.game.adjust(jsonArray.optInt(i), universe, oldVersion);
						slot = this.game.findWithCaches(id, itemCache, rewardCache);
						if (slot != null)
						{
							// "b" entries always build a fresh item marked with clearGathered,
							// which replaces any item already under that key.
							item = this.createItem(slot);
							item.clearGathered();
							this.put(item);
						}
					}
				}
				
				jsonArray = jsonObject.optJSONArray("g");
				if (jsonArray != null)
				{
					int id;
					ItemSlot slot;
					ShopItem item;
					
					int len = jsonArray.length();
					for (int i=0; i<len; i++)
					{
						id = this.game.adjust(jsonArray.optInt(i), universe, oldVersion);
						slot = this.game.findWithCaches(id, itemCache, rewardCache);
						if (slot != null)
						{
							// "g" and "u" reuse an item loaded earlier under the adjusted id, so
							// one object can collect several flags from different lists.
							item = (ShopItem) this.get(id);
							if (item == null)
							{
								item = this.createItem(slot);
								this.put(item);
							}
							item.clearReceived();
						}
					}
				}
				
				jsonArray = jsonObject.optJSONArray("u");
				if (jsonArray != null)
				{
					int id;
					ItemSlot slot;
					ShopItem item;
					
					int len = jsonArray.length();
					for (int i=0; i<len; i++)
					{
						id = this.game.adjust(jsonArray.optInt(i), universe, oldVersion);
						slot = this.game.findWithCaches(id, itemCache, rewardCache);
						if (slot != null)
						{
							item = (ShopItem) this.get(id);
							if (item == null)
							{
								item = this.createItem(slot);
								this.put(item);
							}
							// Only the public purchased field is set here, with no method call.
							item.purchased = true;
						}
					}
				}
			}
			else
			{
				JSONArray jsonArray;
				
				jsonArray = jsonObject.optJSONArray("i");
				if (jsonArray != null)
				{
					int id;
					ItemSlot slot;
					ShopItem item;
					JSONObject jsonItemNode;
					
					int len = jsonArray.length();
					for (int i=0; i<len; i++)
					{
						// Each entry is an object whose "i" holds the id, and the new item reads
						// its own flags through load.
						jsonItemNode = jsonArray.optJSONObject(i);
						id = this.game.adjust(jsonItemNode.optInt("i"), universe, oldVersion);
						slot = this.game.findWithCaches(id, itemCache, rewardCache);
						if (slot != null)
						{
							item = this.createItem(slot);
							item.load(jsonItemNode, universe, oldVersion);
							this.put(item);
						}
					}
				}
			}
		}
		catch (Exception ignored) {}
	}
	
	public abstract void loadItem(String key, int universe, int oldVersion);
	
	public abstract void onReset();
	
	/**
	 * Returns null when the map is empty or an exception occurs. For example, one item with
	 * hasGathered and purchased true and hasReceived false gives {"b":[cap],"u":[cap]}, because a
	 * list is written only when it has an entry.
	 */
	public JSONObject toJson()
	{
		try
		{
			if (this.itemMap.size() > 0)
			{
				JSONObject nodeRoot = new JSONObject();
				boolean isLocked = this.game.isLocked();
				
				if (isLocked)
				{
					JSONArray boughtArray = null, gatheredArray = null, purchasedArray = null;
					
					int len = this.itemMap.size();
					ShopItem item;
					for (int i=0; i<len; i++)
					{
						item = (ShopItem) this.itemMap.valueAt(i);
						if (item.hasGathered())
						{
							if (boughtArray == null) boughtArray = new JSONArray();
							boughtArray.put(item.getCapacity());
						}
						if (item.hasReceived())
						{
							if (gatheredArray == null) gatheredArray = new JSONArray();
							gatheredArray.put(item.getCapacity());
						}
						
						if (item.purchased)
						{
							if (purchasedArray == null) purchasedArray = new JSONArray();
							purchasedArray.put(item.getCapacity());
						}
					}
					if (boughtArray != null) nodeRoot.put("b", boughtArray);
					if (gatheredArray != null) nodeRoot.put("g", gatheredArray);
					if (purchasedArray != null) nodeRoot.put("u", purchasedArray);
				}
				else
				{
					// Items whose save returns null are left out, but "i" is written even when the
					// array ends up empty.
					JSONArray itemArray = new JSONArray();
					
					int len = this.itemMap.size();
					ShopItem item;
					JSONObject itemNode;
					for (int i=0; i<len; i++)
					{
						item = (ShopItem) this.itemMap.valueAt(i);
						itemNode = item.save();
						if (itemNode != null) itemArray.put(itemNode);
					}
					
					nodeRoot.put("i", itemArray);
				}
				
				return nodeRoot;
			}
		}
		catch (Exception ignored) {}
		return null;
	}
}
