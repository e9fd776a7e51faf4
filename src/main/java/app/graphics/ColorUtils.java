/*
 * Maps the colour indices 1 to 20 to a string key, a localized label, an ARGB fill, a hue angle
 * and a shade, and recolours bitmaps with them. applyColorEffect sends black, white, grey, pink
 * and red through a saturation and value adjustment, and tints every other colour by its hue
 * angle. The long runs of one-line methods forward to these lookups under the names other code
 * calls. frames builds a horizontal strip from one tile.
 */
package app.graphics;

import android.graphics.Bitmap;

import me.pou.apq.App;

public abstract class ColorUtils {
	
	/**
	 * The indices don't follow the spectrum: red is 6 and lime is 17, for example. Every lookup
	 * switches on these constants, and an index with no case gets that method's default.
	 */
	public static final int COLOR_BLACK = 1;
	public static final int COLOR_BROWN = 2;
	public static final int COLOR_RED = 6;
	public static final int COLOR_ORANGE = 5;
	public static final int COLOR_YELLOW = 3;
	public static final int COLOR_GOLD = 4;
	public static final int COLOR_LIME = 17;
	public static final int COLOR_GREEN = 16;
	public static final int COLOR_AQUA = 15;
	public static final int COLOR_CYAN = 14;
	public static final int COLOR_TURQUOISE = 13;
	public static final int COLOR_BLUE = 12;
	public static final int COLOR_VIOLET = 11;
	public static final int COLOR_PURPLE = 10;
	public static final int COLOR_MAGENTA = 9;
	public static final int COLOR_FUSCHIA = 8;
	public static final int COLOR_ROSE = 7;
	public static final int COLOR_WHITE = 18;
	public static final int COLOR_PINK = 19;
	public static final int COLOR_GRAY = 20;
	
	/**
	 * Recolours without the winter variant, which only changes black.
	 */
	public static Bitmap applyColorEffectDefault(Bitmap img, int c) {
		return applyColorEffect(img, c, false);
	}
	
	public static Bitmap applyColorEffect(Bitmap img, int c, boolean winter) {
		// Shade is 0 for black, white and grey, 0.5 for pink and 1 otherwise, and is used only in
		// the saturation branch below.
		float shade = getColorShade(c);
		
		if (c == COLOR_WHITE || c == ColorUtils.COLOR_GRAY || c == ColorUtils.COLOR_PINK || c == ColorUtils.COLOR_BLACK || c == ColorUtils.COLOR_RED) {
			// Traced: black gives 0.07, or 0 in winter; grey gives 0.5; white, pink and red give
			// 1.
			float saturate = c == COLOR_BLACK ? winter? 0: 0.07f: c == COLOR_GRAY? 0.5f: 1;
			return MiscUtils.adjustSaturationValue(img, shade, saturate);
		}
		
		// Brown and orange share hue 30, so brown's half saturation is what tells them apart;
		// every other colour here is tinted at full saturation.
		float saturate = c == COLOR_BROWN? 0.5f: 1;
		
		return MiscUtils.tintBitmap(img, ColorUtils.getHueAngle(c), saturate);
	}
	
	/**
	 * Returns an opaque ARGB colour for each of the 20 indices; COLOR_PINK, for example, gives
	 * 0xffff8080. Any other index gives 0, which has zero alpha.
	 */
	public static int getColorValue(int currBGIndex) {
        switch (currBGIndex) {
            case COLOR_BLACK:
                return 0xff000000;
            case COLOR_BROWN:
                return 0xff7f3f00;
            case COLOR_RED:
                return 0xffff0000;
            case COLOR_LIME:
                return 0xffaaff00;
            case COLOR_GREEN:
                return 0xff00ff00;
            case COLOR_AQUA:
                return 0xff00ffa9;
            case COLOR_CYAN:
                return 0xff00ffff;
            case COLOR_ORANGE:
                return 0xffff7f00;
            case COLOR_YELLOW:
                return 0xffffff00;
            case COLOR_GOLD:
                return 0xffffd400;
            case COLOR_ROSE:
                return 0xffff0059;
            case COLOR_FUSCHIA:
                return 0xffff00aa;
            case COLOR_MAGENTA:
                return 0xffff00ff;
            case COLOR_PURPLE:
                return 0xffaa00ff;
            case COLOR_VIOLET:
                return 0xff6a00ff;
            case COLOR_BLUE:
                return 0xff0055ff;
            case COLOR_TURQUOISE:
                return 0xff00a9ff;
            case COLOR_WHITE:
                return 0xffffffff;
            case COLOR_PINK:
                return 0xffff8080;
            case COLOR_GRAY:
                return 0xff888888;
        }
        return 0;
    }

    /**
     * Angles are in degrees on the colour wheel; blue, for example, is 220. Black, red, white,
     * pink and grey have no case and give 0. applyColorEffect never tints those five, while Goal
     * tints its red asset by this angle.
     */
    public static int getHueAngle(int currBGIndex) {
        switch (currBGIndex) {
            case COLOR_BROWN:
                return 30;
            case COLOR_YELLOW:
                return 60;
            case COLOR_GOLD:
                return 50;
            case COLOR_ORANGE:
                return 30;
            case COLOR_ROSE:
                return 340;
            case COLOR_FUSCHIA:
                return 320;
            case COLOR_MAGENTA:
                return 300;
            case COLOR_PURPLE:
                return 280;
            case COLOR_VIOLET:
                return 265;
            case COLOR_BLUE:
                return 220;
            case COLOR_TURQUOISE:
                return 200;
            case COLOR_CYAN:
                return 180;
            case COLOR_AQUA:
                return 160;
            case COLOR_GREEN:
                return 120;
            case COLOR_LIME:
                return 80;
        }
        return 0;
    }
	
	/**
	 * Looks up the app string whose resource name is the colour key, so COLOR_GRAY reads the
	 * string named grey.
	 */
	public static String getColorLabel(int currentIndex) {
		return App.getStringByName(getColorKey(currentIndex));
	}
	
	/**
	 * The key names asset files, as in Goal's goals/level/key.png path, and also string resources.
	 * COLOR_GRAY's key is spelled grey.
	 */
	public static String getColorKey(int currentIndex) {
        switch (currentIndex) {
            case COLOR_LIME:
                return "lime";
            case COLOR_GOLD:
                return "gold";
            case COLOR_YELLOW:
                return "yellow";
            case COLOR_ORANGE:
                return "orange";
            case COLOR_RED:
                return "red";
            case COLOR_BLACK:
                return "black";
            case COLOR_BROWN:
                return "brown";
            case COLOR_GREEN:
                return "green";
            case COLOR_AQUA:
                return "aqua";
            case COLOR_CYAN:
                return "cyan";
            case COLOR_TURQUOISE:
                return "turquoise";
            case COLOR_BLUE:
                return "blue";
            case COLOR_VIOLET:
                return "violet";
            case COLOR_PURPLE:
                return "purple";
            case COLOR_MAGENTA:
                return "magenta";
            case COLOR_FUSCHIA:
                return "fuschia";
            case COLOR_ROSE:
                return "rose";
            case COLOR_WHITE:
                return "white";
            case COLOR_PINK:
                return "pink";
            case COLOR_GRAY:
                return "grey";
        }
        // Any index outside 1 to 20 gives the empty string, so a label lookup or file name built
        // from it has no colour part.
        return "";
    }
	
	/**
	 * Black, white and grey share 0 and pink alone gets 0.5; all other indices, including unknown
	 * ones, give 1.
	 */
	public static float getColorShade(int currentIndex) {
         switch (currentIndex) {
             case COLOR_BLACK:
             case COLOR_WHITE:
             case COLOR_GRAY:
                 return 0;
             case COLOR_PINK:
                 return 0.5f;
         }
         return 1f;
     }
	
	// Other names callers use for the methods above. The key serves file names and string lookups,
	// the label is the display text, the value an ARGB fill and the hue angle a tint for red images.
	
	public static String colorName(int i) { return getColorKey(i); }
	/**
	 * Each of these returns the raw key, so fileNameFor(COLOR_ROSE) is rose, and changing
	 * getColorKey's table changes all of them at once.
	 */
	public static String colorKey(int i) { return getColorKey(i); }
	public static String colorNameAt(int i) { return getColorKey(i); }
	public static String getNameKey(int i) { return getColorKey(i); }
	public static String getColorNameKey(int i) { return getColorKey(i); }
	public static String getTitleKey(int i) { return getColorKey(i); }
	public static String getKeyName(int i) { return getColorKey(i); }
	public static String getLabelKeyForLevel(int i) { return getColorKey(i); }
	public static String getName(int i) { return getColorKey(i); }
	public static String nameOf(int i) { return getColorKey(i); }
	public static String nameFor(int i) { return getColorKey(i); }
	public static String nameResourceOf(int i) { return getColorKey(i); }
	public static String fileNameFor(int i) { return getColorKey(i); }
	public static String formatIndex(int i) { return getColorKey(i); }
	public static String getTextureName(int i) { return getColorKey(i); }
	public static String getOutfitName(int i) { return getColorKey(i); }
	
	/**
	 * These go through getColorLabel and return the looked-up string, not the key, so
	 * getColorName(COLOR_RED) reads the string named red.
	 */
	public static String getColorName(int i) { return getColorLabel(i); }
	public static String colorLabel(int i) { return getColorLabel(i); }
	public static String partName(int i) { return getColorLabel(i); }
	public static String getShortName(int i) { return getColorLabel(i); }
	
	/**
	 * A shape sticker is named after its colour, the first part of its id.
	 */
	public static String getShapeName(int i) { return getColorLabel(i); }
	
	/**
	 * Each returns the full ARGB value with alpha, so getColor(COLOR_BLUE) is 0xff0055ff, and each
	 * returns 0 for an unknown index.
	 */
	public static int getColor(int i) { return getColorValue(i); }
	public static int color(int i) { return getColorValue(i); }
	public static int colorOf(int i) { return getColorValue(i); }
	public static int colorFor(int i) { return getColorValue(i); }
	public static int fillColor(int i) { return getColorValue(i); }
	public static int swatchColor(int i) { return getColorValue(i); }
	public static int widgetColor(int i) { return getColorValue(i); }
	public static int getOutfitColor(int i) { return getColorValue(i); }
	public static int getPaletteColor(int i) { return getColorValue(i); }
	public static int getColorCount(int i) { return getColorValue(i); }
	
	// These callers add the alpha themselves, so they get the colour without it.
	public static int colorForIndex(int i) { return getColorValue(i) & 0xffffff; }
	/**
	 * Masking drops the top byte, so red 0xffff0000 becomes 0xff0000 and white becomes 0xffffff;
	 * an unknown index stays 0.
	 */
	public static int toArgb(int i) { return getColorValue(i) & 0xffffff; }
	public static int toColorInt(int i) { return getColorValue(i) & 0xffffff; }
	
	/**
	 * Each returns degrees, not a colour: tintFor(COLOR_PURPLE) is 280, and any untinted colour
	 * gives 0.
	 */
	public static int getHue(int i) { return getHueAngle(i); }
	public static int getTint(int i) { return getHueAngle(i); }
	public static int getTintColor(int i) { return getHueAngle(i); }
	public static int tintColor(int i) { return getHueAngle(i); }
	public static int tintOf(int i) { return getHueAngle(i); }
	public static int tintFor(int i) { return getHueAngle(i); }
	public static int colorAt(int i) { return getHueAngle(i); }
	
	/**
	 * Same as applyColorEffectDefault, so black always gets the 0.07 saturation.
	 */
	public static Bitmap recolor(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	public static Bitmap recolorBitmap(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	public static Bitmap tint(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	public static Bitmap colorize(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	public static Bitmap applyColor(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	public static Bitmap applyTint(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	public static Bitmap shiftHue(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	public static Bitmap tintBitmapForLevel(Bitmap img, int c) { return applyColorEffectDefault(img, c); }
	
	/**
	 * The winter flag only changes the result for black, whose saturation drops to 0.
	 */
	public static Bitmap recolorBitmap(Bitmap img, int c, boolean winter) { return applyColorEffect(img, c, winter); }
	public static Bitmap applyColor(Bitmap img, int c, boolean winter) { return applyColorEffect(img, c, winter); }
	public static Bitmap tintBitmap(Bitmap img, int c, boolean winter) { return applyColorEffect(img, c, winter); }

	/**
	 * A strip of count copies of the source laid side by side, as long stripe and explosion
	 * strips are built from one tile.
	 */
	public static Bitmap frames(Bitmap source, int count) {
		// The width is the tile width times count, so a 40 pixel tile with count 5 gives a 200
		// pixel strip of the same height. A count of 0 gives width 0, which Bitmap.createBitmap
		// rejects with an IllegalArgumentException.
		Bitmap strip = Bitmap.createBitmap(source.getWidth() * count, source.getHeight(), Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(strip);
		for (int i = 0; i < count; i++) {
			// Copy i starts at x equal to i times the tile width, so the copies touch without
			// overlapping.
			canvas.drawBitmap(source, i * source.getWidth(), 0, null);
		}
		return strip;
	}
}
