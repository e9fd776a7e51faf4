/*
 * Represents one hat in the shop: a slot whose count encodes the hat, plus a Headwear group whose
 * base type id drives prices, layer counts, offsets and names. With a variant string the hat is a
 * single named image. Otherwise render stacks up to three recolored layers whose part ids
 * partIndex decodes from the count, and getName decodes the same fields into part names. Finished,
 * recolored and preview bitmaps are looked up in the App bitmap cache before being built and are
 * saved there afterwards.
 */
package app.headwear.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import app.callback.CanvasDrawer;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;
import me.pou.apq.App;

public class HatItem extends ItemSlot {

	/**
	 * When non-null, this names one image under the base type's folder and one string resource, or
	 * several joined by "-", replacing the layered form.
	 */
	private String variant;

	public HatItem(ItemGroup group, int count, String variant) {
		super(group, count);
		this.variant = variant;
	}

	public static boolean isWide(int itemId) {
		return itemId == 650 || itemId == 900;
	}

	//Load a hat bitmap from assets.
	private Bitmap loadHatBitmap(String path, boolean isPreview) {
		// Full-size images load straight from assets without caching. Previews are scaled to fit
		// 140 by 110 times App.uiScaleX and cached under "hats/previews/" beside layerBitmap's
		// recolored previews, told apart only by subkey.
		if (!isPreview)
			return MiscUtils.loadAssetBitmap("hats/" + path + ".png");
		else {//Cache the scaled preview of this hat.
			String cacheKey = "hats/previews/" + path;
			Bitmap preview = App.loadCachedBitmap(cacheKey, "6");
			if (preview != null)
				return preview;
			//Make the preview icon.
			preview = MiscUtils.loadAssetBitmap("hats/" + path + ".png");
			preview = MiscUtils.scaleBitmapToFit(preview, 140 * App.uiScaleX, 110 * App.uiScaleX);
			App.saveCachedBitmap(preview, cacheKey, "6");
			return preview;
		}
	}

	private int getTypeId() {
		return ((Headwear) group).getBaseId();
	}

	//Extract the part id from a composite hat.
	private int partIndex(int itemId, int slot) {
		// For the six listed types the part id is the offset from the base, e.g. 625 under 620
		// gives 5. Other types pack two-digit fields: with 30201000, slot 1 gives 30201 % 100 = 1,
		// slot 2 gives 302 % 100 = 2, and any other slot gives 30201000 / 10000000 = 3, with no
		// modulo.
		int typeId = getTypeId();
		if (typeId == 580 || typeId == 600 || typeId == 620
				|| typeId == 740 || typeId == 760 || typeId == 780) {
			return itemId - typeId;
		} else if (slot == 1)
			return (itemId / 1000) % 100;
		else if (slot == 2)
			return (itemId / 100000) % 100;
		else return itemId / 10000000;
	}

	//Load (and recolor) an individual layer of a hat.
	private Bitmap layerBitmap(int typeId, int slot, int partId, boolean isPreview) {
		// Part id 6 uses the stored image. Any other part id recolors it and caches the result
		// with the part id as subkey, e.g. type 200, slot 2, part 7 is cached at "hats/200/l2"
		// under "7".
		String hatPath = typeId + "/l" + slot;
		if (partId == 6)
			return loadHatBitmap(hatPath, isPreview);
		else {//Recolor.
			String cachePath = "hats/" + (isPreview ? "previews/" : "") + hatPath;
			Bitmap cachedBitmap = App.loadCachedBitmap(cachePath, "" + partId);
			if (cachedBitmap != null)
				return cachedBitmap;
			//Recolor.
			Bitmap bitmap = loadHatBitmap(hatPath, isPreview);
			cachedBitmap = ColorUtils.recolorBitmap(bitmap, partId);
			App.saveCachedBitmap(cachedBitmap, cachePath, "" + partId);
			return cachedBitmap;
		}
	}

	@Override
	public int getCoinPrice(ShopItem selection) {
		// Only types 100 and 500 let the count choose the price. An unlisted type, or an unmatched
		// type-100 count, falls through to 0.
		int count = getCount();
		switch (getTypeId()) {
			case 300:
				return 2499;
			case 620:
				return 2999;
			case 580:
				return 2499;
			case 600:
			case 740:
				return 1499;
			case 760:
			case 780:
				return 3499;
			case 650:
				return 2499;
			case 310:
				return 2999;
			case 900:
				return 2999;
			case 700:
				return 3999;
			case 400:
				return 3999;
			case 200:
				return 1999;
			case 210:
				return 1999;
			case 100:
				switch (count) {
					case 101:
						return 499;
					case 102:
					case 103:
					case 104:
						return 999;
					case 106:
					case 105:
					case 113:
					case 114:
					case 115:
					case 112:
						return 1499;
					case 107:
						return 1999;
					case 108:
						return 2499;
					case 109:
						return 2999;
					case 110:
						return 3499;
					case 111:
						return 3999;
				}
				break;
			case 500:
				if (count == 501)
					return 999;
				return 1499;
			case 801:
				return 499;
			case 802:
				return 599;
			case 803:
				return 699;
			case 804:
				return 2999;
			case 805:
				return 4999;
		}
		return 0;
	}

	@Override
	public int getCashPrice(ShopItem selection) {
		int count = getCount();
		// One above the table's highest level; it is returned for type 700 and for several
		// type-100 counts.
		int unlockLevel = PetState.levelTable.getMaxLevel() + 1;
		switch (getTypeId()) {
			case 300:
				return 20;
			case 620:
				return 80;
			case 400:
				return 35;
			case 310:
				return 25;
			case 580:
				return 80;
			case 740:
				return 40;
			case 760:
				return 45;
			case 780:
				return 50;
			case 600:
				return 40;
			case 650:
				return 60;
			case 900:
				return 40;
			case 200:
				return 15;
			case 210:
				return 20;
			case 700:
				return unlockLevel;
			case 100:
				switch (count) {
					case 102:
					case 103:
					case 104:
						return 5;
					case 105:
					case 106:
					case 112:
					case 113:
					case 114:
					case 115:
						return unlockLevel;
					case 101:
						return 1;
					case 107:
						return 10;
					case 108:
						return 15;
					case 109:
					case 110:
						return 20;
					case 111:
						return 40;
				}
				break;
			case 500:
				if (count == 501)
					return 30;
				return 35;
			case 801:
				return 20;
			case 802:
				return 25;
			case 803:
				return 30;
			case 804:
			case 805:
				return 60;
		}
		return 0;
	}

	@Override
	public int getType() {
		return 11;
	}

    /*
     * The number of layers a hat with the given base id is drawn with.
	 */

	public static int slotCount(int baseId) {
		// Types 200, 650, 900, 803 and 802 have two layers, 804 and 210 have three, and all others
		// have one; render uses this count to stack layers.
		switch (baseId) {
			case 200:
			case 650:
			case 900:
			case 803:
			case 802:
				return 2;
			case 804:
			case 210:
				return 3;
		}
		return 1;
	}

	public Bitmap render(boolean isPreview) {
		int count = getCount();
		int typeId = getTypeId();
		//Check for a cached version of this hat.
		Bitmap bitmap;
		// The cache is keyed by the whole count, with previews kept under "hats/options", so a hit
		// skips all loading and recoloring below.
		String cacheKey = "hats" + (isPreview ? "/options" : "");
		String cacheSubkey = count + "";
		bitmap = App.loadCachedBitmap(cacheKey, cacheSubkey);
		if (bitmap != null)
			return bitmap;
		if (variant != null) {
			// For count 702, the "red" image is recolored with part 16 instead of loading the
			// variant image.
			if (count == 702)
				bitmap = ColorUtils.recolorBitmap(loadHatBitmap(typeId + "/red", isPreview), 16);
			else
				bitmap = loadHatBitmap(typeId + "/" + variant, isPreview);
		} else {
			//Load each colored layer of the hat.
			int partId = partIndex(count, 1);
			int slots = slotCount(typeId);
			// Under type 620, part 1 loads a fixed "black" image instead of recoloring layer 1.
			if (typeId == 620 && partId == 1)
				bitmap = loadHatBitmap(typeId + "/black", isPreview);
			else
				bitmap = layerBitmap(typeId, 1, partId, isPreview);
			// One-layer hats keep the base as is, except type 780, which draws its "o" overlay
			// onto a copy the size of the base.
			if (slots <= 1) {
				//Some hats only have one layer.
				if (typeId == 780) {
					//Draw the overlay on top of the base layer.
					Bitmap base = bitmap;
					bitmap = MiscUtils.drawToBitmap(bitmap.getWidth(), bitmap.getHeight(),
							new CanvasDrawer() {
						@Override
						public void draw(Canvas canvas) {
							new Sprite(base).draw(canvas);
							new Sprite(loadHatBitmap(typeId + "/o",
									isPreview)).draw(canvas);
						}
					});
				}
			} else if (bitmap != null) {
				// Further layers are drawn onto a bitmap sized to the base, each recolored with
				// its own part id. Two-layer types 803 and 200 still add a third image: 803 reuses
				// the slot-1 part, and 200 draws layer 3 unrecolored as part 6.
				Bitmap base = bitmap;
				bitmap = MiscUtils.drawToBitmap(bitmap.getWidth(), bitmap.getHeight(),
						new CanvasDrawer() {
					@Override
					public void draw(Canvas canvas) {
						//Multi-layered hat items.
						new Sprite(base).draw(canvas);
						//Draw the second layer.
						new Sprite(layerBitmap(typeId, 2, partIndex(count, 2), isPreview))
								.draw(canvas);
						//Draw the third layer, if there is one.
						if (slots > 2) {
							new Sprite(layerBitmap(typeId, 3, partIndex(count, 3), isPreview))
									.draw(canvas);
						} else if (typeId == 803)
							new Sprite(layerBitmap(typeId, 3, partId,
									isPreview)).draw(canvas);
						else if (typeId == 200)
							new Sprite(layerBitmap(typeId, 3, 6,
									isPreview)).draw(canvas);
					}
				});
			}
		}
		//Cache the rendered hat.
		App.saveCachedBitmap(bitmap, cacheKey, "" + cacheSubkey);
		return bitmap;
	}

	public String getName() {
		// For variant hats, "a-b" looks up each piece as a string resource and rejoins the results
		// with "-".
		if (variant != null) {
			if (variant.contains("-")) {
				String[] parsedNames = variant.split("-");
				String[] strings = new String[parsedNames.length];
				for (int i = 0; i < parsedNames.length; i++)
					strings[i] = App.getStringByName(parsedNames[i]);
				return TextUtils.join("-", strings);
			} else
				return App.getStringByName(variant);
		}
		int count = getCount();
		//Get the name of the hat element.
		int typeId = ((Headwear) group).getBaseId();
		// Decodes names as partIndex decodes parts. A zero first field gives "", a zero second
		// field gives the first name, and a zero third field gives both names joined by "-". A
		// non-zero third field gives only the third part's name.
		if (typeId == 580 || typeId == 600 || typeId == 620
				|| typeId == 740 || typeId == 760 || typeId == 780) {
			return ColorUtils.partName(count - typeId);
		} else {
			int id1 = (count / 1000) % 100;
			if (id1 == 0)
				return "";
			String name1 = ColorUtils.partName(id1);
			int id2 = (count / 100000) % 100;
			if (id2 == 0)
				return name1;
			int id3 = (count / 10000000) % 100;
			if (id3 == 0)
				return name1 + "-" + ColorUtils.partName(id2);
			else
				return ColorUtils.partName(id3);
		}
	}

	public int getYOffset() {
		int typeId = getTypeId();
		// Any type not listed keeps an offset of 0.
		int yOffset = 0;
		switch (typeId) {
			case 300:
			case 310:
				yOffset = 40;
				break;
			case 580:
				yOffset = 11;
				break;
			case 400:
				yOffset = 25;
				break;
			case 700:
				yOffset = 20;
				break;
			case 780:
				yOffset = 1;
				break;
			case 760:
				yOffset = 5;
				break;
			case 600:
				yOffset = -20;
				break;
			case 620:
				yOffset = -30;
				break;
			case 801:
			case 802:
			case 803:
				yOffset = -50;
				break;
		}
		return yOffset;
	}

	public int getXOffset() {
		int typeId = getTypeId();
		// Listed types get negative offsets and unlisted types keep 0.
		int xOffset = 0;
		switch (typeId) {
			case 200:
			case 210:
				xOffset = -187;
				break;
			case 100:
			case 500:
				xOffset = -160;
				break;
			case 900:
				xOffset = -122;
				break;
			case 650:
				xOffset = -158;
				break;
			case 300:
			case 400:
			case 310:
				xOffset = -150;
				break;
			case 580:
				xOffset = -135;
				break;
			case 740:
				xOffset = -180;
				break;
			case 760:
				xOffset = -205;
				break;
			case 600:
				xOffset = -147;
				break;
			case 620:
				xOffset = -156;
				break;
			case 700:
				xOffset = -170;
				break;
			case 801:
			case 802:
			case 803:
				xOffset = -130;
				break;
			case 804:
				xOffset = -153;
				break;
			case 805:
				xOffset = -145;
				break;
			case 780:
				xOffset = -210;
				break;
		}
		return xOffset;
	}
}
