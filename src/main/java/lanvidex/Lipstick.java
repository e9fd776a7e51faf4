package lanvidex;

import app.graphics.ColorUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;

/**
 * A lipstick category has two products, which have the same name:
 * thin and thick.
 */
public class Lipstick extends ShopItem2 {
	
	/**
	 * The category doubles as the ID offset, so stage is the ID minus the category, e.g. 205 minus
	 * 200 gives 5.
	 */
	public Lipstick(int category, int id, int requiredLevel, int cost) {
		super(13, id, category, requiredLevel, cost);
	}
	
	public int getColor() {
		int stage = itemId - level;
		// Stages 1 and 18 use fixed near-black and near-white colors instead of swatch colors.
		if (stage == 1) {
			return 0xff111111;
		} else if (stage == 18) {
			return 0xffeeeeee;
		}
		return ColorUtils.swatchColor(stage);
	}
	
	public static String getTextureName(int type) {
		switch (type) {
		case 100:
			return "thin";
		case 200:
			return "thick";
		default:
			return "";
		}
	}
	
	public String getLocalizedName(App app) {
		int stage = itemId - level;
		return app.getLocalizedName(ColorUtils.colorName(stage));
	}
	
	/**
	 * Thick lanvidex (200) get twice the outline width of thin ones (100); any other category
	 * gets 0.
	 */
	public int getOutlineWidth() {
		switch (level) {
		case 100:
			return 4;
		case 200:
			return 8;
		}
		return 0;
	}
}
