/*
 * A purchasable wig variant whose count encodes a base style and up to three colour parts. Prices
 * and drawing offsets depend only on the base. getIcon builds a picture by recolouring layer
 * images through renderWig and loadBitmap, and results are cached by id, layer and colour. Style
 * 100 stacks three layers; other bases use layer 1 only.
 */
package app.lorvolio;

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

public class WigVariant extends ItemSlot
{
	public WigVariant(ItemGroup g, int capacity) {
		super(g, capacity);
	}

	private int getBaseId(int id)
	{
		return id % 1000;
	}
	
	private int getPartOf(int id, int layer)
	{
		if (layer == 1)
			return id / 1000 % 100;
		if (layer == 2)
			return id / 100000 % 100;
		return id / 10000000;
	}
	
	private Bitmap loadBitmap(String key, boolean thumbnail)
	{
		// Full-size images come straight from assets with no cache; thumbnails are cached in the
		// previews folder as file "6".
		if (!thumbnail)
			return MiscUtils.loadAssetBitmap("wigs/" + key + ".png");
	
		String dir = "wigs/previews/" + key;
		Bitmap bmp = App.loadCachedBitmap(dir, "6");
		if (bmp != null)
			return bmp;
		
		bmp = MiscUtils.loadAssetBitmap("wigs/" + key + ".png");
		// Thumbnails are fit into a 140 by 110 box, scaled by the UI factor, before they are
		// cached.
		bmp = MiscUtils.scaleBitmapToFit(bmp, 140 * App.uiScaleX, 110 * App.uiScaleX);
		App.saveCachedBitmap(bmp, dir, "6");
		return bmp;
	}
	
	private Bitmap renderWig(int id, int base, int layer, int color, boolean thumbnail)
	{
		String key = base + "/l" + layer;
		// Colour value 6 skips recolouring and uses the layer image as loaded, which is the same
		// folder and file name that loadBitmap caches thumbnails under.
		if (color == 6)
			return loadBitmap(key, thumbnail);
		
		String dir = "wigs/" + (thumbnail ? "previews/" : "") + key;
		String file = "" + color;
		Bitmap bitmap = App.loadCachedBitmap(dir, file);
		if (bitmap != null)
			return bitmap;
		
		// Recoloured layers are cached per folder and colour, so each pair of layer and colour is
		// built once.
		bitmap = loadBitmap(key, thumbnail);
		bitmap = ColorUtils.recolor(bitmap, color);
		App.saveCachedBitmap(bitmap, dir, file);
		return bitmap;
	}
	
	@Override
	public int getType() {
		// Same type value that WigCatalog passes to its base constructor.
		return 18;
	}

	@Override
	public int getCoinPrice(ShopItem select)
	{
		int base = getBaseId(getCount());
		
		// Bases without a price here cost 0 coins; cash prices follow the same rule.
		if (base == 10) return 399;
		else if (base == 20) return 599;
		else if (base == 30) return 799;
		else if (base == 40) return 999;
		else if (base == 50) return 1199;
		else if (base == 60) return 1399;
		else if (base == 70) return 1699;
		else if (base == 80) return 1799;
		else if (base == 90) return 1899;
		else if (base == 100) return 899;
		return 0;
	}

	@Override
	public int getCashPrice(ShopItem select)
	{
		int base = getBaseId(getCount());
	
		if (base == 10)
			return 15;
		else if (base == 20)
			return 20;
		else if (base == 30)
			return 25;
		else if (base == 40)
			return 30;
		else if (base == 50)
			return 35;
		else if (base == 60)
			return 40;
		else if (base == 70)
			return 60;
		else if (base == 80)
			return 70;
		else if (base == 90)
			return 80;
		else if (base == 100)
			return 30;
				
		return 0;
	}
	
	public Bitmap getIcon(boolean thumbnail)
	{
		int id = getCount();
		int base = getBaseId(id);

		// Finished icons are cached per full id, with thumbnails in a separate options folder, so
		// the per-layer caches are used only on a miss.
		String dir = "wigs" + (thumbnail ? "/options" : "");
		String file = "" + getCount();
		Bitmap bitmap = App.loadCachedBitmap(dir, file);
		if (bitmap != null)
			return bitmap;
		
		int layer1 = getPartOf(id, 1);
		// Layer 1 takes its colour from part 1; for bases other than 100 this single layer is the
		// whole icon.
		bitmap = renderWig(id, base, 1, layer1, thumbnail);
		
		if (base == 100)
		{
			final int idx = id;
			final int shade1 = layer1;
			final Bitmap front = bitmap;
			
			if (bitmap != null)
			{
				// The combined canvas takes the size of the layer 1 image.
				bitmap = MiscUtils.drawToBitmap((int)bitmap.getWidth(), 
					(int)bitmap.getHeight(), new CanvasDrawer() {
				
					@Override
					public void draw(Canvas canvas) {
						
						new Sprite(front).draw(canvas);
						
						int shade2 = getPartOf(idx, 2);
						// Layer 2 is drawn only when its colour differs from part 1; layer 3 is
						// drawn on top either way.
						if (base != 100 || shade1 != shade2)
							new Sprite(renderWig(idx, base, 2, shade2, thumbnail)).draw(canvas);
				
						new Sprite(renderWig(idx, base, 3, getPartOf(idx, 3), thumbnail)).draw(canvas);
					}
				});
			}
		}

		App.saveCachedBitmap(bitmap, dir, file);
		return bitmap;
	}
	
	public int getOffsetX()
	{
		int base = getBaseId(getCount());
		// Drawing offsets are chosen per base, and bases without an entry use 0.
		if (base == 10) return -3;
		else if (base == 30) return -4;
		else if (base == 40) return -18;
		else if (base == 80) return -1;
		else if (base == 90) return 10;
		else if (base == 100) return 75;
		return 0;
	}
	
	public int getOffsetY()
	{
		int base = getBaseId(getCount());
		if (base == 50 || base == 60) return -20;
		else if (base == 70) return -30;
		else if (base == 90) return -8;
		else if (base == 40) return -5;
		return 0;
	}
	
	public int getShift()
	{
		int base = getBaseId(getCount());
		if (base == 10) return -163;
		else if (base == 20) return -135;
		else if (base == 30) return -175;
		else if (base == 40) return -125;
		else if (base == 50) return -45;
		else if (base == 60) return -32;
		else if (base == 70) return -162;
		else if (base == 80) return -168;
		else if (base == 90) return -112;
		else if (base == 100) return -140;
		return 0;
	}
	
	public String getTitle2()
	{
		int id = getCount();
		// Style 100 names the variant by its part 3 colour; other bases name it by part 1.
		int layer3 = getPartOf(id, getBaseId(id) == 100 ? 3 : 1);
		return App.getStringByName(ColorUtils.getTitleKey(layer3));
	}
}
