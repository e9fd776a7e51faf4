/*
 * Loads every bitmap the food-swap board uses and keeps it in public fields that Cell and Food
 * read. Plain images come straight from assets. The eight piece images come from the food catalog,
 * looked up by id. Scaled, tinted and framed variants are built once and stored through App's
 * bitmap cache under a prefix plus a number, so later runs load them from the cache instead of
 * rebuilding them. getExplosion picks the explosion variant for a piece kind.
 */
package me.pou.apq.game.foodswap;

import android.graphics.Bitmap;
import android.util.SparseArray;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.food.FoodItem;
import app.food.FoodSceneConfig;
import app.shop.ShopCatalog;

public class BoardAssets {
    public Bitmap stars;
    public Bitmap ring;
    public Bitmap stripesLong;
    public Bitmap stripesShort;
    public Bitmap[] splashes;
    public Bitmap[] pieceSources;
    public Bitmap[] pieceImages;
    public Bitmap iceBrokenImage;
    public Bitmap iceImage;
    public Bitmap lockImage;
    public Bitmap stripesExplLong;
    public Bitmap stripesExplShort;
    public Bitmap stripes;
    public Bitmap stripesExpl;
    public Bitmap bomb;
    public Bitmap unlockedImage;
    public Bitmap selectedImage;
    public Bitmap singleImage;
    public Bitmap doubleImage;
    public Bitmap coinIcon;
    public Bitmap lazer;
    /**
     * Piece size given by the caller; Cell uses it as the offset for its overlays and mark.
     */
    public float size;

    public BoardAssets(float pieceSize) {
        this.size = pieceSize;
        // Used as the cache location for derived bitmaps, not for the plain asset loads below.
        String path = "games/foodswap/";
        this.selectedImage = MiscUtils.loadAssetBitmap("games/foodswap/selected.png");
        this.singleImage = MiscUtils.loadAssetBitmap("games/foodswap/single.png");
        this.doubleImage = MiscUtils.loadAssetBitmap("games/foodswap/double.png");
        this.lockImage = MiscUtils.loadAssetBitmap("games/foodswap/lock.png");
        this.unlockedImage = MiscUtils.loadAssetBitmap("games/foodswap/unlocked.png");
        this.iceImage = MiscUtils.loadAssetBitmap("games/foodswap/ice.png");
        this.iceBrokenImage = MiscUtils.loadAssetBitmap("games/foodswap/ice_b.png");
        this.ring = MiscUtils.loadAssetBitmap("games/foodswap/ring.png");
        this.stars = MiscUtils.loadAssetBitmap("games/foodswap/stars.png");
        ShopCatalog allFood = new FoodSceneConfig();
        // The eight catalog lookups share these two caches.
        SparseArray rootCache = new SparseArray();
        SparseArray childCache = new SparseArray();
        // Array order defines piece kinds: Food uses its kind to index pieceImages and splashes,
        // and Food.setCrushed switches to pieceImages[6].
        this.pieceSources = new Bitmap[8];
        this.pieceSources[0] = ((FoodItem) allFood.findWithCaches(353, rootCache, childCache)).getBitmap();
        this.pieceSources[1] = ((FoodItem) allFood.findWithCaches(501, rootCache, childCache)).getBitmap();
        this.pieceSources[2] = ((FoodItem) allFood.findWithCaches(351, rootCache, childCache)).getBitmap();
        this.pieceSources[3] = ((FoodItem) allFood.findWithCaches(211, rootCache, childCache)).getBitmap();
        this.pieceSources[4] = ((FoodItem) allFood.findWithCaches(146, rootCache, childCache)).getBitmap();
        this.pieceSources[5] = ((FoodItem) allFood.findWithCaches(355, rootCache, childCache)).getBitmap();
        this.pieceSources[6] = ((FoodItem) allFood.findWithCaches(101, rootCache, childCache)).getBitmap();
        this.pieceSources[7] = ((FoodItem) allFood.findWithCaches(108, rootCache, childCache)).getBitmap();
        this.pieceImages = new Bitmap[this.pieceSources.length];
        for (int i = 0; i < this.pieceSources.length; ++i) {
            // Each piece is scaled by 0.65 and cached as fd0 to fd7.
            this.pieceImages[i] = foodFrame(path, i, this.pieceSources[i], 0.65f);
        }
        this.stripes = MiscUtils.loadAssetBitmap("games/foodswap/stripes.png");
        // Frame variants with counts 3 and 14 are cached as st3 and st14; the explosion variants
        // below use se3 and se14.
        this.stripesShort = stripeFrames(path, this.stripes, 3);
        this.stripesLong = stripeFrames(path, this.stripes, 14);
        this.stripesExpl = MiscUtils.loadAssetBitmap("games/foodswap/stripes_expl.png");
        this.stripesExplShort = stripeExplFrames(path, this.stripesExpl, 3);
        this.stripesExplLong = stripeExplFrames(path, this.stripesExpl, 14);
        this.bomb = MiscUtils.loadAssetBitmap("games/foodswap/bomb.png");
        Bitmap splash = MiscUtils.loadAssetBitmap("games/foodswap/splash.png");
        // Splash bitmaps are read by piece kind in Food.getSplashBitmap.
        this.splashes = new Bitmap[6];
        this.splashes[0] = splash;
        this.splashes[1] = MiscUtils.loadAssetBitmap("games/foodswap/splash_w.png");
        // Tinted splash copies are cached as "sp" plus the color number.
        this.splashes[2] = splashBitmap(path, splash, 126, 0.51f);
        this.splashes[3] = splashBitmap(path, splash, 31, 0.83f);
        this.splashes[4] = MiscUtils.loadAssetBitmap("games/foodswap/splash_p.png");
        this.splashes[5] = splashBitmap(path, splash, 47, 1.0f);
        this.coinIcon = MiscUtils.loadAssetBitmap("coin/coin_xtiny.png");
        this.lazer = MiscUtils.loadAssetBitmap("games/foodswap/lazer.png");
    }

    /**
     * Kinds 3 and 4 get the long explosion, kind 5 the plain one, and every other kind the short
     * one. Food.applyKindOverlay uses the same mapping for stripes.
     */
    public Bitmap getExplosion(int type) {
        if (type == 3 || type == 4) {
            return this.stripesExplLong;
        }
        if (type == 5) {
            return this.stripesExpl;
        }
        return this.stripesExplShort;
    }

    /**
     * Tries the cache first; on a miss it tints the source and saves the result, so later calls
     * with the same color load the saved file.
     */
    private Bitmap splashBitmap(String assetPath, Bitmap source, int color, float alpha) {
        String fileName = "sp" + color;
        Bitmap scaled = App.loadCachedBitmap(assetPath, fileName);
        if (scaled == null) {
            scaled = MiscUtils.tintBitmap(source, color, alpha);
            App.saveCachedBitmap(scaled, assetPath, fileName);
        }
        return scaled;
    }

    /**
     * Uses the same load-or-build pattern as splashBitmap, keyed by frame count.
     */
    private Bitmap stripeFrames(String assetPath, Bitmap source, int size) {
        String fileName = "st" + size;
        Bitmap scaled = App.loadCachedBitmap(assetPath, fileName);
        if (scaled == null) {
            scaled = ColorUtils.frames(source, size);
            App.saveCachedBitmap(scaled, assetPath, fileName);
        }
        return scaled;
    }

    /**
     * Uses its own "se" prefix, so its cache entries stay apart from stripeFrames even at the same
     * frame count.
     */
    private Bitmap stripeExplFrames(String assetPath, Bitmap source, int size) {
        String fileName = "se" + size;
        Bitmap frames = App.loadCachedBitmap(assetPath, fileName);
        if (frames == null) {
            frames = ColorUtils.frames(source, size);
            App.saveCachedBitmap(frames, assetPath, fileName);
        }
        return frames;
    }

    /**
     * The value named alpha is passed to scaleBitmap; the cache key depends only on type.
     */
    private Bitmap foodFrame(String assetPath, int type, Bitmap source, float alpha) {
        String fileName = "fd" + type;
        Bitmap scaled = App.loadCachedBitmap(assetPath, fileName);
        if (scaled == null) {
            scaled = MiscUtils.scaleBitmap(source, alpha);
            App.saveCachedBitmap(scaled, assetPath, fileName);
        }
        return scaled;
    }
}
