package alvazo;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.graphics.ColorUtils;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

import java.util.ArrayList;

import me.pou.apq.App;

/**
 * Represents a headband set/group in the shop interface. Items are identified by combining the group
 * base ID and the selected colors.
 * 
 * <p>1000 | primary</p>
 * <p>100000 | secondary</p>
 * <p>10000000 | tertiary</p>
 */
public class HeadbandGroup extends ItemGroup {

	/**
	 * Creates a new headband group with the given identifier.
	 * @param id The item ID representing this group
	 */
	public HeadbandGroup(int id) {
		// The ID packs the base set in its last three digits and the chosen colours in the digits
		// above, as the class comment shows.
		super(id);
	}
	
	/**
	 * Extracts the base ID of the given headband set from its item ID.
	 * @param group The item ID representing a headband set
	 * @return The last three digits of the item ID, forming the base ID of that headband set
	 */
	private int getBaseId(int group) {
		// For example, 5003 and 1207003 both give base set 3.
		return group % 1000;
	}
	
	/**
	 * Extracts the selected color from the item ID of a headband/headband set based on the given level.
	 * <p>1000 | primary</p>
	 * <p>100000 | secondary</p>
	 * <p>10000000 | tertiary</p>
	 * @param item The item ID of a headband/headband set
	 * @param level The level to extract the color from (1-3)
	 * @return The selected color, 0 if none is selected
	 */
	private int getPart(int item, int level) {
		// Each colour takes two decimal digits. For 1207003, level 1 gives 1207 % 100 = 7 and
		// level 2 gives 12 % 100 = 12.
		if(level == 1) return (item / 1000) % 100;
		else if(level == 2) return (item / 100000) % 100;
		else return item / 10000000;
	}
	
	/**
	 * Gets the level group of a headband set of the given ID.
	 * @param id The base ID of the headband set to get the group of
	 * @return 2 for the base IDs 3, 4 and 5, otherwise 1
	 */
	private int getLevelGroup(int id) {
		// Sets 3, 4 and 5 have a second coloured layer; all other sets have one layer.
		return (id == 3) || (id == 4) || (id == 5) ? 2 : 1;
	}
	
	@Override
	public ArrayList getItems() {
		/*
		 * A headband set consists of multiple items, representing different color selections.
		 * The ID of this headband set serves as the base for the item IDs in this set.
		 */
		int id = getCount();
		
		// The level group is taken from the base set, so the colour digits never change it.
		int group = getLevelGroup(getBaseId(id));
		
		// Only a primary color is chosen
		if(group == 1) {
			// One-layer sets list 20 alvazo straight away, with colours 1 to 20 packed at the
			// primary position.
			ArrayList result = new ArrayList();
			
			// The loop starts at 1 because colour 0 means "not chosen".
			for(int i=1;i<=20;i++)
				result.add(new Headband(this,ItemSlot.packAt(id,i,3)));
			
			return result;
			
		}
		// A secondary color is chosen
		else if(group == 2) {
			// The item has a primary color
			if(getPart(id, 1)!=0) {
				// For two-layer sets, items exist only after a primary colour is fixed. The 20
				// choices fill the secondary position.
				ArrayList result = new ArrayList();
				for(int i=1;i<=20;i++)
					result.add(new Headband(this,ItemSlot.packAt(id,i,5)));
				
				return result;
			}
		}
		// A tertiary color is chosen
		else {
			// The item has a primary and secondary color
			if((getPart(id, 1)!=0) && (getPart(id, 2)!=0)) {
				ArrayList result = new ArrayList();
				for(int i=1;i<=20;i++)
					result.add(new Headband(this,ItemSlot.packAt(id,i,7)));
				
				return result;
			}
		}
		
		// item not complete
		return null;
	}

	/**
	 * Gets the item groups representing the sub-groups of this headband group. Used to navigate
	 * the headband menu hierarchy while colors are still to be selected.
	 * @return A collection of headband groups, or null if there are no sub-groups to choose from.
	 */
	@Override
	public ArrayList getEntries() {
		// This must agree with getItems: a group has sub-groups exactly when getItems cannot yet
		// list items for it.
		int id = getCount();
		int group = getLevelGroup(getBaseId(id));
		
		if(group > 1) {
			// With no primary colour yet, the sub-groups are the 20 primary colours of this set.
			if(getPart(id, 1) == 0) {
				ArrayList result = new ArrayList();
				for(int i=1;i<=20;i++)
					result.add(new HeadbandGroup(ItemSlot.packAt(id,i,3)));
				
				return result;
			}
			
			else if(group > 2 && getPart(id, 2) == 0) {
				ArrayList result = new ArrayList();
				for(int i=1;i<=20;i++)
					result.add(new HeadbandGroup(ItemSlot.packAt(id,i,5)));
				
				return result;
			}
		}
		
		// A null result tells the caller to open the colour list instead of another group menu.
		return null;
		
	}
	
	/**
	 * Creates a cover image for this item which can be used to represent this headband group.
	 * @param catalog The catalog to look the headband up in
	 * @param images Image cache
	 * @param original Image cache
	 * @return A bitmap, the cover image of this headband set, or null
	 */
	public Bitmap createBitmap(ShopCatalog catalog, SparseArray images, SparseArray original) {
		// A cover needs a complete colour combination, because only complete items exist in the
		// catalog.
		int id = getCount();
		
		// combination
		int combo = 0;
		
		/*
		 * If the item ID matches the base ID of the headband set, no color is selected yet, so
		 * a fixed default color combination of that set is shown.
		 */
		if(id == getBaseId(id)) {
			// A bare set with no colour picked shows a fixed sample combination. Sets outside 1 to
			// 5 keep combo 0 and get no cover.
			switch(id) {
				case 1:
					combo = ItemSlot.packPair(id, 6);
					break;
				case 2:
					combo = ItemSlot.packPair(id, 5);
					break;
				case 3:
					combo = ItemSlot.packTriple(id, 12, 14);
					break;
				case 4:
					combo = ItemSlot.packTriple(id, 4, 7);
					break;
				case 5:
					combo = ItemSlot.packTriple(id, 12, 8);
					break;
				default:
			}
		}
		else {
			// A partly chosen group reuses its primary colour as the secondary, so it still forms
			// a full two-colour combo for the lookup.
			int p1 = getPart(id, 1);
			int p2 = getPart(id, 2);
			if (p2 == 0) p2 = p1;
			if (getLevelGroup(getBaseId(id)) == 3)
				combo = ItemSlot.packQuad(getBaseId(id), p1, p2, p2);
			else
				combo = ItemSlot.packTriple(getBaseId(id), p1, p2);
		}
	
		// When combo is 0 nothing is looked up, and the caller receives null.
		if(combo!=0) {
			Headband option = (Headband) catalog.findWithCaches(combo, images, original);
			
			// An item missing from the catalog also yields null instead of an error.
			if(option!=null)
				return option.createPreview(true);
		}
		return null;
	}
	
	/**
	 * Generates the text label that is used in the headband menu to identify this headband set.
	 * @return The color selection of this headband if it has been set, otherwise an empty {@code String}
	 */
	public String getLabel() {
		int id = getCount();
		// The bare set button carries no caption, only its cover image.
		if(id == getBaseId(id)) return "";
		int p1 = getPart(id, 1);
		int p2 = getPart(id, 2);
		// The caption shows the most specific colour chosen so far: the secondary if set,
		// otherwise the primary.
		return p1!=0? ColorUtils.getColorLabel(p2==0? p1: p2): "";
	}
	
	/**
	 * Generates the name of this headband set which is displayed at the top of the window when choosing the colors of this headband set.
	 * @return Localized color name of primary color followed by {@code '-'} and localized color name of secondary color if selected, or 
	 * only the primary color if the secondary color is unselected.
	 */
	public String getDisplayName() {
		int id = getCount();
		// The title asks the player to pick a colour until the primary is set.
		int p = getPart(id, 1);
		if(p==0)
			return App.getStringByName("select_color");
		String result = ColorUtils.getColorLabel(p);
		p = getPart(id, 2);
		return p==0? result: result + "-" + ColorUtils.getColorLabel(p);
	}
	
}
