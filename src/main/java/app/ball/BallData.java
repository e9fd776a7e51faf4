/*
 * Holds one ball item and derives everything shown for it from its id (getCount) and its group id:
 * coin and cash prices, the bitmap, the display name, and the bounce sound and rate. Most switches
 * use the group id % 1000 as the kind of ball and the id's remaining digits as colour or country
 * variants. Bitmaps are either loaded as assets or built by recolouring or layering white assets,
 * then saved in the "balls" cache so later calls load them back.
 */
package app.ball;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import app.audio.SoundPlayer;
import app.callback.CanvasDrawer;
import app.graphics.Countries;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;

import me.pou.apq.App;

public class BallData extends ItemSlot {

	/**
	 * Asset and string name for patterned balls; when set, it takes priority over the colour or
	 * country naming in getName.
	 */
	private String variant;

	public BallData(ItemGroup group, int id, String v) {
		super(group, id);
		variant = v;
	}

	/**
	 * Packs a kind (a) and a variant (b) into one id, e.g. combine(501, 5) = 5501; getBitmap and
	 * getName read the variant back with id / 1000.
	 */
	public static final int combine(int a, int b) {
		return b * 1000 + a;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public int getCoinPrice(ShopItem item) {
		// Priced by kind; kinds not listed, and 700-group ids outside 701–708, fall through to 0.
		switch(group.getCount()%1000) {
		case 100:
			return 99;
		case 150:
			return 649;
		case 200:
			return 299;
		case 480:
			// Id 498 (480 + 18) is the one cheaper ball in the 480 kind.
			if(getCount() - 480 == 18)
				return 799;
			return 999;
		case 600:
		case 601:
		case 602:
			return 1999;
		case 700:
			switch(getCount()) {
			case 701:
			case 702:
				return 999;
			case 703:
			case 704:
				return 1499;
			case 705:
			case 706:
				return 1999;
			case 707:
			case 708:
				return 2499;
			}
			break;
		case 300:
			return 799;
		case 400:
			// Within the 400 kind, 404 costs 599 and 418 costs 499; the rest cost 549.
			switch(getCount() - 400) {
			case 4:
				return 599;
			case 18:
				return 499;
			}
			return 549;
		case 510:
		case 511:
		case 512:
			return 1499;
		case 800:
			return 299;
		}
		return 0;
	}

	@Override
	public int getCashPrice(ShopItem item) {
		// Cash prices follow the same kind switch as getCoinPrice, with 0 for anything unmatched.
		switch(group.getCount()%1000) {
		case 100:
			return 5;
		case 150:
			return 30;
		case 200:
			return 10;
		case 480:
			if(getCount() - 480 == 18)
				return 20;
			return 40;
		case 600:
		case 601:
		case 602:
			return 60;
		case 700:
			switch(getCount()) {
			case 701:
			case 702:
				return 30;
			case 703:
			case 704:
				return 50;
			case 705:
			case 706:
				return 70;
			case 707:
			case 708:
				return 90;
			}
			break;
		case 300:
			return 30;
		case 400:
			switch(getCount() - 400) {
			case 4:
				return 20;
			case 18:
				return 20;
			}
			return 20;
		case 510:
		case 511:
		case 512:
			return 50;
		case 800:
			return 10;
		}
		return 0;
	}

	public Bitmap getBitmap() {
		Bitmap b;
		int id = getCount();
		// The kind drops the variant digits, so group 5300 still reaches the 300 case.
		int category = group.getCount() % 1000;
		String fileID = ""+id;
		switch(category) {
		case 300:
			b = App.loadCachedBitmap("balls", fileID);
			if(b != null)
				return b;
			// Two-colour ball: the thousands and ten-thousands digits pick the base layer's
			// colour, and the digits above them pick the second layer's colour, e.g. 505300 gives
			// 5 and 5.
			final int variant1 = id / 1000 % 100;
			final int variant2 = id / 100000;
			// The layered result is cached under the full id, so the two layer lookups happen only
			// on a cache miss.
			final Bitmap base = getLayerBitmap(1, category, variant1);
			if(base != null)
				b = MiscUtils.drawToBitmap(base.getWidth(), base.getHeight(), new CanvasDrawer() {
					@Override
					public void draw(Canvas canvas) {
						new Sprite(base).draw(canvas);
						new Sprite(getLayerBitmap(2, category, variant2)).draw(canvas);
					}
				});
			App.saveCachedBitmap(b, "balls", fileID);
			return b;
		case 100:
		case 150:
		case 400:
		case 480:
			// x is the colour offset within the kind, e.g. 418 - 400 = 18.
			final int x = id - category;
			// Colour 6 and ids 404 and 498 have their own asset named after the colour; every
			// other colour is made by recolouring red.png and is cached by id.
			if(x != 6 && id - 400 != 4 && id - 480 != 18) {
				b = App.loadCachedBitmap("balls", fileID);
				if(b != null)
					return b;
				final Bitmap white = MiscUtils.loadAssetBitmap("balls/" + category + "/red.png");
				b = ColorUtils.recolor(white, x);
				if(b != null)
					App.saveCachedBitmap(b, "balls", fileID);
				return b;
			}
			return MiscUtils.loadAssetBitmap("balls/" + category + "/" + ColorUtils.colorName(x) + ".png");
		case 510:
		case 511:
		case 512:
			b = App.loadCachedBitmap("balls", fileID);
			if(b != null)
				return b;
			// Country ball: a white 480 base blended with the flag picked by id / 1000, e.g. 5501
			// uses country 5.
			final String suffix = Countries.getFlagName(id / 1000);
			final Bitmap dice = MiscUtils.loadAssetBitmap("balls/480/white.png");
			final Bitmap pips = MiscUtils.loadAssetBitmap("balls/501/"+suffix+".png");
			b = MiscUtils.blendBitmaps(dice, pips);
			App.saveCachedBitmap(b, "balls", fileID);
			return b;
		case 600:
		case 601:
		case 602:
			b = App.loadCachedBitmap("balls", fileID);
			if(b != null)
				return b;
			// Patterned kinds blend the pattern named by variant over the same white base.
			final Bitmap white2 = MiscUtils.loadAssetBitmap("balls/480/white.png");
			final Bitmap pattern2 = MiscUtils.loadAssetBitmap("balls/" + category + "/" + variant + ".png");
			b = MiscUtils.blendBitmaps(white2, pattern2);
			App.saveCachedBitmap(b, "balls", fileID);
			return b;
		}
		// Other kinds (200, 700, 800 and unmatched ones) use the variant asset unchanged.
		return MiscUtils.loadAssetBitmap("balls/" + category + "/" + variant + ".png");
	}

	public Bitmap getLayerBitmap(int layer, int category, int x) {
		// Colour 6 uses the layer asset as it is. Other colours are recoloured once and cached
		// under category_l<layer>_<x>, so balls that share a layer colour reuse it.
		if(x == 6)
			return MiscUtils.loadAssetBitmap("balls/" + category + "/l"+layer+".png");
		String cacheID = category + "_l" + layer + "_" + x;
		Bitmap b = App.loadCachedBitmap("balls", cacheID);
		if(b != null)
			return b;
		Bitmap white = MiscUtils.loadAssetBitmap("balls/"+category+"/l"+layer+".png");
		b = ColorUtils.recolor(white, x);
		App.saveCachedBitmap(b, "balls", cacheID);
		return b;
	}

	public String getName() {
		// A hyphenated variant names each part separately, e.g. "a-b" looks up a and b and joins
		// the results with a space.
		if(variant != null) {
			if(variant.contains("-")) {
				String[] v = variant.split("-");
				String[] s = new String[v.length];
				for(int i = 0; i < v.length; i++)
					s[i] = App.getStringByName(v[i]);
				return TextUtils.join(" ", s);
			}
			return App.getStringByName(variant);
		}
		int id = getCount();
		int category = group.getCount();
		switch(category%1000) {
		case 100:
		case 150:
		case 400:
		case 480:
			// Here category keeps the full group id, so x is the id minus the group, e.g. 118 in
			// group 100 gives colour label 18.
			int x = id - category;
			return ColorUtils.colorLabel(x);
		case 300:
			int variant1 = id / 1000 % 100;
			int variant2 = id / 100000;
			return ColorUtils.colorLabel(variant1)+"-"+ColorUtils.colorLabel(variant2);
		case 510:
		case 511:
		case 512:
			int variant = id / 1000;
			return Countries.getCountryName(variant);
		}
		return "";
	}

	public int getTextColor() {
		switch(group.getCount()) {
		case 700:
			return SoundPlayer.ball2;
		}
		return SoundPlayer.ball;
	}

	public float getScale() {
		// The value returned here also serves as the bounce rate through getBounceRate.
		switch(group.getCount()%1000) {
		case 100:
			return 1.5f;
		case 200:
		case 800:
			return 1.25f;
		case 300:
		case 400:
			return 0.75f;
		}
		return 1f;
	}

	// The rooms read the bounce sound and its playback rate under these names.
	public int getBounceSound() {
		return getTextColor();
	}

	public float getBounceRate() {
		return getScale();
	}

}
