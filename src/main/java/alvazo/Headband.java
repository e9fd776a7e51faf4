package alvazo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.callback.CanvasDrawer;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;

import me.pou.apq.App;

/**
 * Represents a headband. Alvazo are of different styles/sets and colors.
 *
 */
public class Headband extends ItemSlot {

	/**
	 * Creates a new headband with the given group and item ID.
	 * @param group The group this headband belongs to
	 * @param item The complete item of this headband (base ID with color)
	 */
	public Headband(ItemGroup group, int item) {
		// The item ID packs the base set with its colours; see HeadbandGroup.
		super(group, item);
	}

	/**
	 * Extracts the color from the given ID.
	 * @param headband The headband
	 * @param id The ID
	 * @param level The level/color to use (1-3)
	 * @return The specified color
	 */
	static int partOf(Headband headband, int id, int level) { return headband.getPart(id, level); }
	
	/**
	 * Returns the bitmap of the given headband with the given color
	 * @param headband The headband
	 * @param group The ID of the headband set
	 * @param level The level/color to use
	 * @param color The color value to apply
	 * @param preview <code>true</code> to load the preview thumbnail
	 * @return The bitmap of the headband at that level with the specified color
	 */
	static Bitmap bitmapOf(Headband headband, int group, int level, int color, boolean preview) {
		// These static helpers let the anonymous drawer in createPreview reach private instance
		// methods.
		return headband.loadImage(group, level, color, preview);
	}
	
	/**
	 * Extracts the base ID of the given headband set from its item ID.
	 * @param group The item ID representing a headband set
	 * @return The last three digits of the item ID, forming the base ID of that headband set
	 */
	private int getBaseId(int group) {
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
		if(level == 1) return (item / 1000) % 100;
		else if(level == 2) return (item / 100000) % 100;
		else return item / 10000000;
	}
	
	/**
	 * Loads the headband image of the specified set and level, tinted with the given color. The image will be cached.
	 * @param type The ID of the headband set the wanted headband belongs to
	 * @param level The level to load
	 * @param part The color to apply
	 * @param preview <code>true</code> if preview thumbnail to load; <code>false</code> to load full resolution image
	 * @return The bitmap of the headband image
	 */
	private Bitmap loadImage(int type, int level, int part, boolean preview) {
		// The key has the form "<set>/l<level>", for example "3/l2" for layer 2 of set 3.
		String s = type + "/l" + level;

		// Color 6 is the image as stored in the assets
		if(part == 6)
			return loadHeadbandImage(s, preview);

		// The cache key holds the path, including whether this is a preview, plus the colour
		// number as the variant. Each tint is computed once per size.
		String path = "alvazo/" + (preview? "previews/": "") + s;
		String variant = "" + part;
		Bitmap result = App.loadCachedBitmap(path, variant);
		if(result!=null) return result;

		// The tint always starts from the untinted image at the same size, so previews and full
		// images stay separate.
		result = ColorUtils.tint(loadHeadbandImage(s, preview), part);
		App.saveCachedBitmap(result, path, variant);

		return result;
	}
	
	/**
	 * Gets the level group of a headband set of the given ID.
	 * @param id The base ID of the headband set to get the group of
	 * @return 2 for the base IDs 3, 4 and 5, otherwise 1
	 */
	private int getLevelGroup(int id) {
		return (id == 3) || (id == 4) || (id == 5) ? 2 : 1;
	}
	
	/**
	 * Loads the image of the given headband from the assets folder. Preview images will be cached.
	 * @param name The name of the headband to load
	 * @param preview <code>true</code> will create the preview thumbnail
	 * @return The image of the given headband
	 */
	private Bitmap loadHeadbandImage(String name, boolean preview) {
		// Full-size images come straight from assets and are not cached here.
		if(!preview)
			return MiscUtils.loadAssetBitmap("alvazo/"+name+".png");

		String path = "alvazo/previews/"+name;
		// The variant is "6" because the untinted asset counts as colour 6, and this keeps it in
		// the same key space as tinted images.
		String variant = "6";
		Bitmap result = App.loadCachedBitmap(path, variant);
		if(result!=null) return result;

		Bitmap temp = MiscUtils.loadAssetBitmap("alvazo/"+name+".png");

		// Previews are fitted to a 140 by 110 box, scaled by the horizontal UI factor only.
		result = MiscUtils.scaleBitmapToFit(temp, 140 * App.uiScaleX, 110 * App.uiScaleX);
		App.saveCachedBitmap(result, path, variant);
		
		return result;
	}
	
	@Override
	public int getType() {
		// This must match the catalog number passed in HeadbandProvider.
		return 10;
	}
	
	@Override
	public int getCoinPrice(ShopItem item) {
		int id = getCount();
		// Prices depend only on the base set, so every colour of a set costs the same. Unknown
		// sets return 0.
		switch(getBaseId(id)) {
			case 1:
				return 399;
			case 2:
				return 499;
			case 3:
				return 699;
			case 4:
				return 999;
			case 5:
				return 1199;
			default:
				break;
		}
		
		return 0;
	}
	
	@Override
	public int getCashPrice(ShopItem item) {
		int id = getCount();
		switch(getBaseId(id)) {
			case 1:
				return 30;
			case 2:
				return 35;
			case 3:
				return 45;
			case 4:
				return 50;
			case 5:
				return 55;
			default:
				break;
		}
		
		return 0;
	}
	
	public int getBonus() {
		return 0;
	}
	
	public int getOffset(){
		
		// These per-set offsets are returned for sets 1 to 5; other sets get 0.
		int baseId = getBaseId(getCount());
		
		switch(baseId) {
			case 1:
				return -120;
			case 2:
				return -126;
			case 3:
				return -125;
			case 4:
				return -127;
			case 5:
				return -125;
			default:
				return 0;
		}
	}
	
	/**
	 * Creates the image of this headband, layering the colored levels of its set. The image will be cached.
	 * @param preview <code>true</code> to create the preview thumbnail
	 * @return The image of this headband
	 */
	public Bitmap createPreview(boolean preview) {
		String v, r;
		Bitmap result;
		int id = getCount();
		
		int item = getBaseId(id);
		
		// Composed images are cached under the full item ID, so each colour combination is drawn
		// only once per size.
		v = "alvazo"+(preview? "/options": "");
		r = ""+getCount();
		result = App.loadCachedBitmap(v, r);
		if(result!=null) return result;

		int p1 = getPart(id, 1);
		
		int levelGroup = getLevelGroup(item);
		
		// base
		Bitmap level1 = loadImage(item, 1, p1, preview);
		
		// Two-layer sets draw their colour layers over the base layer on a canvas of the base
		// layer's size.
		if(levelGroup > 1) {
			if(level1 != null) {
				// The final copies exist because the anonymous drawer can only capture effectively
				// final locals.
				final int fGroup = levelGroup;
				final int fItem = item;
				final int fid = id;
				final boolean fpreview = preview;
				result = MiscUtils.drawToBitmap(level1.getWidth(), level1.getHeight(), new CanvasDrawer(){
					@Override
					public void draw(Canvas g) {
						new Sprite(level1).draw(g);
						
						int p2 = partOf(Headband.this, fid,  2);
						new Sprite(bitmapOf(Headband.this, fItem, 2, p2, fpreview)).draw(g);
						
						// Layer 3 is drawn only for a level group above 2.
						if(fGroup > 2) {
							int p3 = partOf(Headband.this, fid, 3);
							new Sprite(bitmapOf(Headband.this, fItem, 3, p3, fpreview)).draw(g);
						}
					}
				});
			}
		}
		else
			result = level1;
		
		// The composite is stored before it is returned, so later calls hit the cache at the top.
		App.saveCachedBitmap(result, v, r);
		return result;
	}
	
	public String getNameText() {
		/*
		 * This name does not refer to the style of the headband, but to its color names.
		 */
		int colors = getCount() / 1000;
		int p1 = colors % 100;
		if(p1 != 0) {
			String result = ColorUtils.getColorLabel(p1);
			
			int p2 = (colors / 100) % 100;
			if(p2 != 0) {
				int p3 = (colors / 10000) % 100;
				// When a third colour is present, only that colour's name is shown.
				return p3 == 0? result + "-" + ColorUtils.getColorLabel(p2): ColorUtils.getColorLabel(p3);
			}
			else {
				return result;
			}
		}
		
		return "";
	}
	
}
