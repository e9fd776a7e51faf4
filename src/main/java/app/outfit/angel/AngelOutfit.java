/*
 * Draws an angel costume on the pet. It has a body fill with a dark curved neckline, plus two
 * mirrored wings and a halo that sit behind the body. The constructor builds the paths, paints and
 * sprites once, loading or tinting bitmaps and caching any tinted ones. draw must call buildPath
 * from the superclass before it uses the inherited path field, because that path is used both for
 * clipping and for the outline. The bound overrides widen the superclass extents so they include
 * the wings and the halo.
 */
package app.outfit.angel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class AngelOutfit extends TailRenderer {
    private Paint fillPaint17;
    private Paint strokePaint17;
    private Path bodyPath;
    private Path outlinePath;

    private Sprite leftWing;
    private Sprite rightWing;
    private Sprite halo;

    public AngelOutfit(App app, CharacterSprite character, PetState gameData, int race, int colorId) {
        super(app, character, gameData);
        // A zero for either argument falls back to 18, which is one of the three values that have
        // their own artwork below.
        if (race == 0) {
            race = 18;
        }
        if (colorId == 0) {
            colorId = 18;
        }
        // The keys become part of the asset file names and the cache keys.
        String raceKey = ColorUtils.colorKey(race);
        String colorKey = ColorUtils.colorKey(colorId);

        fillPaint17 = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint17.setColor(ColorUtils.colorOf(race));
        strokePaint17 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint17.setStyle(Paint.Style.STROKE);
        strokePaint17.setColor(0xff111111);
        strokePaint17.setStrokeWidth(3 * scale);

        float bodyHeight = CharacterSprite.getBodyHeight() * scale;
        // The fill runs 100 scaled units past the hat width plus padding on each side, and the
        // clip in draw trims that excess to the pet outline.
        float halfWidth = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding() + 100) * scale;
        // Both cubic control points sit at dip, so the neckline's lowest point, at the middle, is
        // 0.75 × dip. With bodyHeight 200 that gives a dip of 60 and a curve reaching 45 below the
        // top.
        float dip = 0.30f * bodyHeight;
        bodyPath = new Path();
        bodyPath.moveTo(0, bodyHeight);
        bodyPath.lineTo(-halfWidth, bodyHeight);
        bodyPath.lineTo(-halfWidth, 0);
        bodyPath.lineTo(-bodyHeight, 0);
        bodyPath.cubicTo(-bodyHeight, dip, bodyHeight, dip, bodyHeight, 0);
        bodyPath.lineTo(halfWidth, 0);
        bodyPath.lineTo(halfWidth, bodyHeight);
        bodyPath.close();

        // Only the neckline curve is stroked, not the rectangle edges of bodyPath.
        outlinePath = new Path();
        outlinePath.moveTo(-bodyHeight, 0);
        outlinePath.cubicTo(-bodyHeight, dip, bodyHeight, dip, bodyHeight, 0);

        // Colours 6, 18 and 19 have their own artwork; the rest are tinted from the red one and cached
        Bitmap wingBitmap;
        if (colorId == 6 || colorId == 18 || colorId == 19) {
            wingBitmap = MiscUtils.loadAssetBitmap("outfits/angel/" + colorKey + " wing.png");
        } else {
            wingBitmap = App.loadCachedBitmap("outfits/angel/wings", colorKey);
            if (wingBitmap == null) {
                wingBitmap = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("outfits/angel/red wing.png"), ColorUtils.tintOf(colorId), 1);
                // The tinted wing is saved under the colour key, so later outfits in the same
                // colour skip the tint step.
                App.saveCachedBitmap(wingBitmap, "outfits/angel/wings", colorKey);
            }
        }
        rightWing = new Sprite(wingBitmap);
        rightWing.teleportTo(88 * scale, -130 * scale);
        rightWing.enableFiltering();
        leftWing = new Sprite(wingBitmap);
        // The left wing reuses the right wing's bitmap, flipped horizontally.
        leftWing.setScale(-1, 1);
        // The right wing spans 88s to 88s + w, so placing the left wing at -x - width mirrors that
        // span about x = 0.
        leftWing.teleportTo(-rightWing.x - leftWing.width, rightWing.y);
        leftWing.enableFiltering();

        Bitmap haloBitmap;
        // The halo follows the same own-artwork-or-tint rule as the wings, but it is keyed by race
        // rather than colorId.
        if (race == 6 || race == 18 || race == 19) {
            haloBitmap = MiscUtils.loadAssetBitmap("outfits/angel/" + raceKey + " halo.png");
        } else {
            haloBitmap = App.loadCachedBitmap("outfits/angel/halos", raceKey);
            if (haloBitmap == null) {
                haloBitmap = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("outfits/angel/red halo.png"), ColorUtils.tintOf(race), 1);
                App.saveCachedBitmap(haloBitmap, "outfits/angel/halos", raceKey);
            }
        }
        halo = new Sprite(haloBitmap);
        halo.setPosition(0, -180 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Wings and halo shift by only 0.3 of the metrics offset, so an offsetX of 10 moves them
        // by 3. Restoring the canvas before the body keeps that shift off the body.
        canvas.translate(0.3f * metrics.offsetX, 0.3f * metrics.offsetY);
        leftWing.draw(canvas);
        rightWing.draw(canvas);
        halo.draw(canvas);
        canvas.restore();

        buildPath(canvas);

        canvas.drawPath(path, fillPaint);
        canvas.save();
        // Clipping to the pet path cuts the oversized bodyPath and the neckline stroke down to the
        // pet outline. The outline stroke is then drawn unclipped on top.
        canvas.clipPath(path);
        canvas.drawPath(bodyPath, fillPaint17);
        canvas.drawPath(outlinePath, strokePaint17);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        // The dirt overlay is drawn only when alpha is positive.
        if (alpha > 0) {
            canvas.drawPath(path, dirtPaint);
        }
    }

    @Override
    public float getRightBound() {
        // The right bound takes whichever is further right: the superclass bound or the right
        // wing's far edge.
        return Math.max(super.getRightBound(), rightWing.x + rightWing.width);
    }

    @Override
    public float getLeftBound() {
        return Math.min(super.getLeftBound(), leftWing.x);
    }

    @Override
    public float getLeftReach() {
        // Takes the smaller of the superclass value and the halo's y.
        return Math.min(super.getLeftReach(), halo.y);
    }
}
