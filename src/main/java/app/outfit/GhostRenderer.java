/*
 * Draws an outfit layer over TailRenderer's body shape, adding an oval and a pattern sprite. The
 * constructor sizes the oval from CharacterSprite dimensions and builds a wide rectangle that
 * tints the part of the body above a small offset. It also loads the pattern bitmap, reusing a
 * cached tinted copy per ghostType. draw layers the body fill, the tinted upper band, the outline,
 * the sprite, the oval at the metrics offset and, when alpha is positive, dirt. The bounds are
 * widened to include the sprite, and setFillColor keeps the oval's fill matched to the body.
 */
package app.outfit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

import me.pou.apq.App;

public class GhostRenderer extends TailRenderer {
    private Sprite sprite;
    private Paint fillPaint12;
    private Paint strokePaint12;
    private RectF outline;
    private Paint patternPaint;
    private Path clipPath;

    public GhostRenderer(App app, CharacterSprite characterSprite, PetState petState, int ghostType) {
        super(app, characterSprite, petState);
        // The oval reaches 2.3 medium sizes to each side horizontally and 1.1 large sizes up and
        // down, centred at the head offset above the origin.
        float radiusX = CharacterSprite.getMediumSize() * 2.3f * this.scale;
        float radiusY = CharacterSprite.getLargeSize() * 1.1f * this.scale;
        float offY = -this.scale * CharacterSprite.getHeadOffset();
        this.outline = new RectF(-radiusX, offY - radiusY, radiusX, offY + radiusY);
        this.fillPaint12 = new Paint(1);
        this.strokePaint12 = new Paint(1);
        this.strokePaint12.setStyle(Paint.Style.STROKE);
        this.strokePaint12.setStrokeWidth(2.0f * this.scale);
        this.strokePaint12.setColor(-15658735);
        // value not used
        CharacterSprite.getBodyHeight();
        // The rectangle reaches backExtent out in every direction except downward, where it stops
        // 2 scaled units below the origin; clipped to the body path, it colours everything above
        // that line.
        float backExtent = this.scale * (CharacterSprite.getHatWidth() + CharacterSprite.getPadding() + 100);
        float sc = this.scale;
        float inwardExtent = 2.0f * sc;
        this.clipPath = new Path();
        this.clipPath.moveTo(-backExtent, -backExtent);
        this.clipPath.lineTo(backExtent, -backExtent);
        this.clipPath.lineTo(backExtent, inwardExtent);
        this.clipPath.lineTo(-backExtent, inwardExtent);
        this.clipPath.close();
        this.patternPaint = new Paint(1);
        this.patternPaint.setColor(ColorUtils.getColor(ghostType));
        Bitmap patternBitmap;
        // Type 6 uses the pattern untinted. Any other type loads a tinted copy cached under its
        // type number, creating and saving that copy on first use.
        if (ghostType == 6) {
            patternBitmap = MiscUtils.loadAssetBitmap("outfits/ghost/o.png");
        } else {
            patternBitmap = App.loadCachedBitmap("outfits/ghost", "" + ghostType);
            if (patternBitmap == null) {
                patternBitmap = ColorUtils.tint(MiscUtils.loadAssetBitmap("outfits/ghost/o.png"), ghostType);
                App.saveCachedBitmap(patternBitmap, "outfits/ghost", "" + ghostType);
            }
        }
        this.sprite = new Sprite(patternBitmap).enableFiltering();
        // The sprite's right edge sits 4 scaled units left of the origin with its top at 0; the
        // pivot gets the negated position, halfWidth + 4*scale along x.
        this.sprite.teleportTo((-this.sprite.halfWidth) - sc * 4.0f, 0.0f);
        this.sprite.setPivot(-this.sprite.x, -this.sprite.y);
    }

    @Override
    public float getRightBound() {
        // Sprite edges are in model units, so they are multiplied by model.size before being
        // compared with the inherited bound.
        return Math.max(super.getRightBound(), (this.sprite.x + this.sprite.width) * this.model.size);
    }

    @Override
    public float getLeftBound() {
        return Math.min(super.getLeftBound(), this.sprite.x * this.model.size);
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(this.path, this.fillPaint);
        // The pattern rectangle is drawn with the body path as the clip, and restore removes the
        // clip before the stroke so the outline is not cut.
        canvas.save();
        canvas.clipPath(this.path);
        canvas.drawPath(this.clipPath, this.patternPaint);
        canvas.restore();
        canvas.drawPath(this.path, this.strokePaint);
        this.sprite.draw(canvas);
        canvas.save();
        // The oval is drawn in a translated frame, so it follows the metrics offset without moving
        // the body path.
        canvas.translate(this.metrics.offsetX, this.metrics.offsetY);
        canvas.drawOval(this.outline, this.fillPaint12);
        canvas.drawOval(this.outline, this.strokePaint12);
        canvas.restore();
        if (this.alpha > 0) {
            canvas.drawPath(this.path, this.dirtPaint);
        }
    }

    @Override
    public void setFillColor(int color) {
        super.setFillColor(color);
        this.fillPaint12.setColor(color);
    }


}
