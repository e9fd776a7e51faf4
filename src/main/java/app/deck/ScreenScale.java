/*
 * Describes one finished deck by its id. getPart reads the colours out of the id, and getBitmap
 * layers the tinted deck art with one or two pattern layers and caches the result per scale and
 * id. The price, the level and the name all follow from the design number. Deck builds these ids
 * level by level and reads them back through getPart.
 */
package app.deck;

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
 * One skateboard deck. The id packs its fields in decimal like the wheels' (WheelTexture): id%1000
 * is the design, 1 to 9; digits 4-5 hold the deck's colour, digits 6-7 the colour of the
 * design's pattern (designs 2 to 9) and the digits from 8 on that of its second pattern (designs
 * 6 to 9). The art is red and is tinted to the other colours.
 */
public class ScreenScale extends ItemSlot {

	/** How high the underside of the deck is above the ground, in unscaled pixels at scale 1: the
	 * height of the wheels it rests on. */
	private static final float DECK_BOTTOM = 40;

	/** How high the top of the deck, where the rider stands, is above the ground. */
	private static final float DECK_TOP = 60;

	public ScreenScale(ItemGroup group, int id) {
		super(group, id);
	}

	public static float getRatio() {
		return DECK_BOTTOM;
	}

	public static float get() {
		return DECK_TOP;
	}

	/** Part 1 is the deck's colour, part 2 and 3 those of the patterns; 0 when not chosen. */
	static int getPart(int id, int part) {
		if (part == 1) {
			// For id 31806007, the design is 7, part 1 is 31806 % 100 = 6, part 2 is 318 % 100 =
			// 18 and part 3 is 3.
			return (id / 1000) % 100;
		} else if (part == 2) {
			return (id / 100000) % 100;
		} else {
			// Part 3 takes every digit from the eighth on, with no modulo.
			return id / 10000000;
		}
	}

	/**
	 * The deck drawn at the given scale: the deck in its colour, with the design's patterns on top.
	 * Results are cached per scale and id.
	 */
	public Bitmap getBitmap(final float scale) {
		final int id = getId();
		final int design = id % 1000;
		String key = "skateboards/d/s" + scale;
		String name = "" + id;
		// A cached picture is returned before any art is loaded.
		Bitmap result = App.loadCachedBitmap(key, name);
		if (result != null) {
			return result;
		}
		final Bitmap deck = loadLayer("b", getPart(id, 1), scale);
		// For design 1, or when the deck layer is null, the overlay step is skipped and the deck
		// layer alone is used.
		if (design != 1 && deck != null) {
			result = MiscUtils.createBitmap(deck.getWidth(), deck.getHeight(), new CanvasDrawer() {
				@Override
				public void draw(Canvas canvas) {
					// The layer order matters: the deck comes first, then the pattern, then, for
					// designs 6 to 9, the second pattern on top.
					new Sprite(deck).draw(canvas);
					new Sprite(loadLayer(design + "/o", getPart(id, 2), scale)).draw(canvas);
					if (design >= 6) {
						new Sprite(loadLayer(design + "/o2", getPart(id, 3), scale)).draw(canvas);
					}
				}
			});
		} else {
			result = deck;
		}
		// A null result is not cached, so a later call tries again.
		if (result != null) {
			App.saveCachedBitmap(result, key, name);
		}
		return result;
	}

	/** The picture of the deck in the shop's lists. */
	public Bitmap getIcon(float scale) {
		return getBitmap(scale);
	}

	// Colour 6 is the red of the art itself, so it is not tinted.
	private Bitmap loadLayer(String layer, int color, float scale) {
		Bitmap art = MiscUtils.loadAssetBitmap("skateboards/d/" + layer + ".png");
		// At scale 1 the asset is used as it is loaded.
		if (scale != 1) {
			art = MiscUtils.scaleBitmap(art, scale);
		}
		return color == 6 ? art : ColorUtils.tint(art, color);
	}

	/** The colours of the deck and of its patterns, e.g. "Red-Yellow". */
	public String getDisplayName() {
		int id = getId();
		int design = id % 1000;
		String name = ColorUtils.getColorName(getPart(id, 1));
		// A design-1 name holds only the deck colour.
		if (design != 1) {
			name += "-" + ColorUtils.getColorName(getPart(id, 2));
		}
		if (design >= 6) {
			name += "-" + ColorUtils.getColorName(getPart(id, 3));
		}
		return name;
	}

	@Override
	public int getType() {
		return 46;
	}

	/** Priced like the wheels: plain decks cost least, and each pattern adds to the price. */
	@Override
	public int getCoinPrice(ShopItem item) {
		// For example, design 5 costs 599 coins, and any design from 6 up costs 799.
		int design = getId() % 1000;
		if (design == 1) {
			return 299;
		} else if (design == 2 || design == 3) {
			return 349;
		} else if (design == 4 || design == 5) {
			return 599;
		}
		return 799;
	}

	/** The level the deck needs, in the same steps as its price. */
	@Override
	public int getCashPrice(ShopItem item) {
		int design = getId() % 1000;
		if (design == 1) {
			return 20;
		} else if (design == 2 || design == 3) {
			return 40;
		} else if (design == 4 || design == 5) {
			return 60;
		}
		return 80;
	}
}
