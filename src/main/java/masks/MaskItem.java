/*
 * Single mask variant whose id packs a part number with colour indices. Prices and label offsets
 * depend only on the part. Icons are built by recolouring each layer of the part's artwork and are
 * cached on disk by scale, first per layer and then per full id. Names come from the colour
 * digits.
 */
package masks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.callback.CanvasDrawer;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;
import me.pou.apq.App;

public class MaskItem extends ItemSlot {

	public MaskItem(ItemGroup group, int data) {
		super(group,data);
	}

	@Override
	public int getType() {
		return 48;
	}

	@Override
	public int getCoinPrice(ShopItem item) {
		// Coin price by part, for example id 2034005 → part 5 → 1899; parts 3 and 4 share 1599,
		// and any other part gives 0.
		int p=getBaseId(getCount());
		switch(p) {
		case 1: return 999;
		case 2: return 1299;
		case 3:
		case 4: {
			return 1599;
		}
		case 5: return 1899;
		default: {
			break;
		}
		}
		return 0;
	}

	@Override
	public int getCashPrice(ShopItem item) {
		// Cash price by part: 50, 60, 70, 75 and 80 for parts 1 to 5, and 0 otherwise.
		int p=getBaseId(getCount());
		switch(p) {
		case 1: return 50;
		case 2: return 60;
		case 3: return 70;
		case 4: return 75;
		case 5: return 80;
		default: {
			break;
		}
		}
		return 0;
	}
	
	private int getBaseId(int y) {
		int x=y%1000;
		return x;
	}
	
	// Ids keep the part in the lowest three digits and up to three two-digit colour indices above it.
	private int getDigit(int y, int z) {
		// Example: id 12034005 gives 34 for slot 1 and 20 for slot 2, while slot 3 takes every
		// digit above the seventh, giving 1.
		if(z==1) {
			return (y/1000)%100;
		} else if(z==2) {
			return (y/100000)%100;
		}
		return y/10000000;
	}
	
	/**
	 * Parts 4 and 5 are drawn from two colour layers, and every other part from one.
	 */
	private int getSlotCount(int x) {
		if(x==4 || x==5) {
			return 2;
		}
		return 1;
	}
	
	/**
	 * Layer artwork is named "part/lslot". Recoloured layers are cached under
	 * masks/s<scale>/<style>/<colour>. On a miss, the scaled base layer is colourised and saved.
	 */
	private Bitmap renderPart(int part, int slot, int color, float pScale) {
		String style=part+"/l"+slot;
		// Colour 6 is the artwork as stored, without recolouring.
		if(color==6) {
			return loadMask(style, pScale);
		}
		String dir="masks/s"+pScale+"/"+style;
		String name=""+color;
		Bitmap bmp=App.loadCachedBitmap(dir,name);
		if(bmp!=null) {
			return bmp;
		}
		Bitmap b=loadMask(style,pScale);
		b=ColorUtils.colorize(b,color);
		App.saveCachedBitmap(b,dir,name);
		return b;
	}
	
	/**
	 * At scale 1 the asset is read directly, with no cache. Otherwise the scaled artwork is cached
	 * under name "6", the same key renderPart would use for colour 6, so both paths share one
	 * file.
	 */
	private Bitmap loadMask(String file, float pScale) {
		if(pScale==1.0f) {
			return MiscUtils.loadAssetBitmap("masks/"+file+".png");
		}
		String dir="masks/s"+pScale+"/"+file;
		String name="6";
		Bitmap bmp=App.loadCachedBitmap(dir,name);
		if(bmp!=null) {
			return bmp;
		}
		bmp=MiscUtils.loadAssetBitmap("masks/"+file+".png");
		bmp=MiscUtils.scaleBitmap(bmp,pScale);
		App.saveCachedBitmap(bmp,dir,name);
		return bmp;
	}
	
	/**
	 * The finished icon is cached by scale and full id, so a hit skips all layer work. Layer 1
	 * uses colour slot 1, and two-layer parts draw layer 2 in slot 2's colour over it.
	 */
	public Bitmap renderIcon(float pScale) {
		int y=getCount();
		int part=getBaseId(y);
		String dir="masks/s"+pScale;
		String name=""+y;
		Bitmap bmp=App.loadCachedBitmap(dir,name);
		if(bmp!=null) {
			return bmp;
		}
		int slot=1;
		int color=getDigit(y,slot);
		int slotCount=getSlotCount(part);
		Bitmap b1=renderPart(part,slot,color,pScale);
		if(slotCount>1) {
			if(b1!=null) {
				final Bitmap front=b1;
				final int slots=slotCount;
				// The canvas takes the size of the first layer, and the later layer is drawn over
				// it.
				bmp=MiscUtils.drawToBitmap(b1.getWidth(),b1.getHeight(),new CanvasDrawer() {
					@Override
					public void draw(Canvas canvas) {
						new Sprite(front).draw(canvas);
						int slot2=2;
						int color2=getDigit(y,slot2);
						Bitmap b2=renderPart(part,slot2,color2,pScale);
						new Sprite(b2).draw(canvas);
						if(slots>2) {
							int slot3=3;
							int color3=getDigit(y,slot3);
							Bitmap b3=renderPart(part,slot3,color3,pScale);
							new Sprite(b3).draw(canvas);
						}
					}
				});
			}
		} else {
			bmp=b1;
		}
		// Saving under the full id lets later calls, including those from MaskLevel.renderPiece at
		// the same scale, return early.
		App.saveCachedBitmap(bmp,dir,name);
		return bmp;
	}

	/**
	 * Example: id 2034005 gives y=2034, colour 1 = 34 and colour 2 = 20, and returns
	 * name(34)-name(20). With no colour 1 the name is empty. When a third index is set, that
	 * colour's name alone is returned.
	 */
	public String getName() {
		int y=getCount()/1000;
		String s;
		int x=y%100;
		if(x!=0) {
			s=ColorUtils.getColorName(x);
		} else {
			return "";
		}
		x=(y/100)%100;
		if(x!=0) {
			int x3=(y/10000)%100;
			if(x3!=0) {
				return ColorUtils.getColorName(x3);
			}
			String prev=s+"-"+ColorUtils.getColorName(x);
			s=prev;
		}
		return s;
	}

	/**
	 * Parts 2, 5 and 3 give -3, -14 and -17; every other part gives 0.
	 */
	public int getLabelOffset() {
		int y=getCount();
		int x=getBaseId(y);
		switch(x) {
		case 2: return -3;
		case 5: return -14;
		case 3: return -17;
		default: {
			return 0;
		}
		}
	}
}
