/*
 * One wheel texture item, type 47, whose id packs the design in its lowest three digits and colour
 * fields above them. renderAt builds the picture at a given scale by tinting a base layer with the
 * first colour and, for designs other than 1, drawing a wheel overlay tinted with the second
 * colour on top. Each intermediate bitmap is kept in the app's bitmap cache. The same decoding
 * gives the coin and cash prices and the display label.
 */
package app.headwear.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.callback.CanvasDrawer;
import app.ui3.Sprite;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;

import me.pou.apq.App;

public class WheelTexture extends ItemSlot {

	public WheelTexture(ItemGroup group, int i) {
		super(group, i);
	}

	private int getDesignId(int id) {
		return id % 1000;
	}

	private int extractField(int id, int position) {
		if (position == 1) {
			return (id / 1000) % 100;
		} else if (position == 2) {
			return (id / 100000) % 100;
		} else {
			return id / 10000000;
		}
	}

	public Bitmap renderAt(final float d) {
		final int id = getId();
		final int designId = getDesignId(id);
		// Finished images are cached per scale under this key, with the full id as the name, so
		// later calls skip all drawing.
		String key = "skateboards/s" + d;
		String name = "" + getId();
		Bitmap result = App.loadCachedBitmap(key, name);
		if (result != null) {
			return result;
		}
		final Bitmap layerB = loadBase(extractField(id, 1), d);
		// Design 1 is the base layer alone; other designs draw the overlay over the base in a
		// canvas of the base's size.
		if (designId != 1) {
			if (layerB != null) {
				// The wheel overlay is drawn on top of the base
				result = MiscUtils.createBitmap(layerB.getWidth(), layerB.getHeight(), new CanvasDrawer() {
					@Override
					public void draw(Canvas canvas) {
						new Sprite(layerB).draw(canvas);
						new Sprite(renderWheel(designId, extractField(id, 2), d)).draw(canvas);
					}
				});
			}
		} else {
			result = layerB;
		}
		App.saveCachedBitmap(result, key, name);
		return result;
	}

	/** The board's name for renderAt. */
	public Bitmap getBitmap(float d) {
		return renderAt(d);
	}

	private Bitmap loadBase(int i, float d) {
		// Colour value 6 takes the texture untinted; any other value tints it and caches the
		// result per scale and colour.
		if (i == 6) {
			Bitmap baseBitmap = loadTexture("b", d);
			return baseBitmap;
		} else {
			String baseKey = "skateboards/w/s" + d + "/b";
			String subkey = "" + i;
			Bitmap bitmap = App.loadCachedBitmap(baseKey, subkey);
			if (bitmap != null) {
				return bitmap;
			}
			Bitmap bitmap2 = loadTexture("b", d);
			bitmap = ColorUtils.tint(bitmap2, i);
			App.saveCachedBitmap(bitmap, baseKey, subkey);
			return bitmap;
		}
	}

	private Bitmap renderWheel(int i, int i2, float f) {
		// The overlay asset is named after the design, for example 3/o for design 3, and follows
		// the same untinted rule for 6.
		String object1 = i + "/o";
		if (i2 == 6) {
			return loadTexture(object1, f);
		} else {
			String baseKey2 = "skateboards/w/s" + f + "/" + object1;
			String subkey = "" + i2;

			Bitmap bitmap = App.loadCachedBitmap(baseKey2, subkey);
			if (bitmap != null) {
				return bitmap;
			}
			Bitmap bitmap2 = loadTexture(object1, f);
			bitmap = ColorUtils.tint(bitmap2, i2);
			App.saveCachedBitmap(bitmap, baseKey2, subkey);

			return bitmap;
		}
	}

	private Bitmap loadTexture(String s, float f) {
		// At scale 1 the asset is loaded directly each time; other scales are resized once and
		// cached under subkey 6, the same slot the untinted colour uses.
		if (f == 1) {
			return MiscUtils.loadAssetBitmap("skateboards/w/" + s + ".png");
		}
		String key = "skateboards/w/s" + f + "/" + s;
		String subkey = "6";
		Bitmap bitmap = App.loadCachedBitmap(key, subkey);
		if (bitmap != null) {
			return bitmap;
		}
		bitmap = MiscUtils.scaleBitmap(MiscUtils.loadAssetBitmap("skateboards/w/" + s + ".png"), f);
		App.saveCachedBitmap(bitmap, key, subkey);

		return bitmap;
	}

	@Override
	public int getType() {
		return 47;
	}

	@Override
	public int getCoinPrice(ShopItem c) {
		// Prices by design: design 1 costs 299 coins or 20 cash, designs 2 and 3 cost 349 or 40,
		// designs 4 and 5 cost 599 or 60, and any other design costs 0.
		int wid = getDesignId(getId());
		if (wid != 1) {
			if (wid == 2 || wid == 3) {
				return 349;
			} else if (wid == 4 || wid == 5) {
				return 599;
			}
			return 0;
		} else {
			return 299;
		}
	}

	@Override
	public int getCashPrice(ShopItem c) {
		int wid = getDesignId(getId());
		if (wid != 1) {
			if (wid == 2 || wid == 3) {
				return 40;
			} else if (wid == 4 || wid == 5) {
				return 60;
			}
			return 0;
		} else {
			return 20;
		}
	}

	public String getLabel() {
		// Dropping the design digits leaves two digits per colour field: id 1807003 gives p1 7 and
		// p2 18, so the label is the two names joined by a hyphen. A non-zero third field replaces
		// both with its own name.
		int id = getId() / 1000;
		int p1 = id % 100;
		if (p1 != 0) {
			String result = ColorUtils.getColorName(p1);
			int p2 = (id / 100) % 100;
			if (p2 != 0) {
				int p3 = (id / 10000) % 100;
				if (p3 != 0) {
					return ColorUtils.getColorName(p3);
				} else {
					return result + "-" + ColorUtils.getColorName(p2);
				}
			} else {
				return result;
			}
		} else {
			return "";
		}
	}
}
