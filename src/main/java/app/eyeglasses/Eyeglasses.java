/*
 * Models one eyeglasses item whose integer code packs three fields, decoded by division and
 * remainder: the id picks the frame model, its prices and its offset, the variant recolors the
 * frame, and the lens code recolors the lens, with 0 meaning no lens. Frame and lens images are
 * recolored from per-id assets and kept in the app's bitmap cache under keys built from these
 * fields. The combined preview is cached under the whole code. For example, 312031 decodes to lens
 * 3, variant 12 and id 31.
 */
package app.eyeglasses;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.apq.App;

import app.callback.CanvasDrawer;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;

/**
 * An eyeglasses item; its code is lens * 100000 + variant * 1000 + id.
 */
public class Eyeglasses extends ItemSlot {

	public Eyeglasses(ItemGroup category, int count) {
		super(category, count);
	}

	/**
	 * Ids without a case fall back to a price of 1.
	 */
	private int getBasePrice(){
		int basePrice = 1;
		switch(getId()){
			case 10: basePrice = 699; break;
			case 20: basePrice = 999; break;
			case 30: basePrice = 2399; break;
			case 31: basePrice = 4399; break;
			case 40: basePrice = 399; break;
			case 50: basePrice = 1399; break;
			case 60: basePrice = 1999; break;
		}
		return basePrice;
	}

	@Override
	public int getType(){
		return 5;
	}

	@Override
	public int getCoinPrice(ShopItem full){
		int basePrice = getBasePrice();
		// A lens adds 100 coins, so id 31 with lens 3 costs 4399 + 100 = 4499.
		return getLensCode() > 0 ? basePrice + 100 : basePrice;
	}

	@Override
	public int getCashPrice(ShopItem full){
		// Id 40 has no case here, so it keeps the default of 1.
		int cashPrice = 1;
		switch(getId()){
			case 10: cashPrice = 8; break;
			case 20: cashPrice = 16; break;
			case 30: cashPrice = 38; break;
			case 31: cashPrice = 48; break;
			case 50: cashPrice = 24; break;
			case 60: cashPrice = 32; break;
		}
		return cashPrice;
	}

	public int getId(){
		return getCount()%1000;
	}

	public Bitmap getCombinedBitmap(){
		// Without a lens, the frame image alone is the preview, with no compositing or caching.
		if(getLensCode() == 0) return getRedBitmap();
		Bitmap combinedBitmap = null;
		String fileName = ""+getCount();
		combinedBitmap = App.loadCachedBitmap("eyeglasses", fileName);
		if(combinedBitmap != null) return combinedBitmap;
		final Bitmap redBitmap = getRedBitmap();
		if(redBitmap != null)
			combinedBitmap = MiscUtils.drawToBitmap(redBitmap.getWidth(), redBitmap.getHeight(), new CanvasDrawer(){
				@Override
				public void draw(Canvas c){
					new Sprite(getGreenBitmap()).draw(c);
					new Sprite(redBitmap).draw(c);
				}
			});
		App.saveCachedBitmap(combinedBitmap, "eyeglasses", fileName);
		return combinedBitmap;
	}

	public Bitmap getRedBitmap(){
		int id = getId();
		int variant = getVariant();
		// Variant 6 uses the asset as it is and skips recoloring and the cache. Other variants are
		// recolored once and cached under id + "f" + variant, such as "31f12".
		if(variant == 6) return MiscUtils.loadAssetBitmap("eyeglasses/"+id+"/red.png");
		Bitmap bitmap = null;
		String fileName = id+"f"+variant;
		bitmap = App.loadCachedBitmap("eyeglasses", fileName);
		if(bitmap != null) return bitmap;
		bitmap = ColorUtils.recolor(MiscUtils.loadAssetBitmap("eyeglasses/"+id+"/red.png"), variant);
		App.saveCachedBitmap(bitmap, "eyeglasses", fileName);
		return bitmap;
	}

	public int getVariant(){
		// These are the two decimal digits above the id: 312031 / 1000 = 312, and 312 % 100 = 12.
		return (getCount()/1000)%100;
	}

	public Bitmap getGreenBitmap(){
		int id = getId();
		int lensCode = getLensCode();
		// Lens code 6 takes the lens asset unchanged. Other codes are recolored and cached under
		// id + "g" + lens code.
		if(lensCode == 6) return MiscUtils.loadAssetBitmap("eyeglasses/"+id+"/g red.png");
		Bitmap bitmap = null;
		String fileName = id+"g"+lensCode;
		bitmap = App.loadCachedBitmap("eyeglasses", fileName);
		if(bitmap != null) return bitmap;
		bitmap = ColorUtils.recolor(MiscUtils.loadAssetBitmap("eyeglasses/"+id+"/g red.png"), lensCode);
		App.saveCachedBitmap(bitmap, "eyeglasses", fileName);
		return bitmap;
	}

	public int getLensCode(){
		return getCount()/100000;
	}

	public String getDisplayName(){
		String name = App.getStringByName(ColorUtils.getColorName(getVariant()));
		// The localized lens color is appended only for items grouped under ItemCategory that have
		// a lens, which gives names like frame color-lens color.
		if(group instanceof ItemCategory && getLensCode() != 0)
			name += "-"+App.getStringByName(ColorUtils.getColorName(getLensCode()));
		return name;
	}

	public int getOffset(){
		// Ids 30 and 31 share 11, ids 20 and 40 share 3, and any id not listed gets 0.
		int id = getId();
		int slotOffset = 0;
		switch(id){
			case 10: slotOffset = -1; break;
			case 20: case 40: slotOffset = 3; break;
			case 50: slotOffset = -6; break;
			case 60: slotOffset = 1; break;
			case 30: case 31: slotOffset = 11; break;
		}
		return slotOffset;
	}

}
