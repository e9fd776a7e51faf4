/*
 * Draws the pet's body shape as a closed path made of three curves, then fills it, outlines it
 * and, while the pet is dirty, covers it with a tiled dirt texture. updateAnchors sets the path's
 * corner and control points and must run before draw. buildPath reads those points every frame,
 * together with the sprite's live offsets and the model's obesity. A single alpha value drives the
 * dirt layer: it starts at 255 for a dirty model, fadeOut and fadeIn count it down to zero and
 * then bathe or groom the model, and fadeInTick counts it back up.
 */
package app.outfit5;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;

public class TailRenderer {
	public boolean fading;
	public float tailY, rightX, leftX, ctrlX, ctrlY, ctrlX2;

	protected CharacterSprite metrics;
	protected PetState model;
	protected int alpha = 0;
	protected float scale;
	protected App app;
	/**
	 * Shared by every instance and built from the first dirt bitmap loaded; later instances reuse
	 * it.
	 */
	private static BitmapShader dirtShader;
	protected Paint fillPaint, strokePaint, dirtPaint;
	protected Path path;
	
	public TailRenderer(App app, CharacterSprite metrics, PetState model) {
		this.app = app;
		this.metrics = metrics;
		this.model = model;
		scale = App.uiScaleX;
		path = new Path();
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3f * scale);
		strokePaint.setColor(0xff111111);
		
		dirtPaint = new Paint();
		dirtPaint.setStyle(Paint.Style.FILL);
		Bitmap dirt = MiscUtils.loadAssetBitmap("pou/dirt.png");
		if (dirt != null) {
			if (dirtShader == null) {
				dirtShader = new BitmapShader(dirt, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			dirtPaint.setShader(dirtShader);
		} else {
			// Without the dirt asset the paint is fully transparent, so the dirt pass draws
			// nothing visible.
			dirtPaint.setColor(0);
		}
		
		if (model.dirty) {
			alpha = 255;
		}
	}
	
	public void draw(Canvas canvas) {
		buildPath(canvas);
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
		if (alpha > 0) {
			canvas.drawPath(path, dirtPaint);
		}
	}

    public void drawOverlay(Canvas canvas) {
    }

	/** The body layer CharacterSprite draws behind the face: draw. */
	public void drawBack(Canvas canvas) {
		draw(canvas);
	}

	/** The layer CharacterSprite draws over the eyes: drawOverlay. */
	public void drawFront(Canvas canvas) {
		drawOverlay(canvas);
	}

	/** CharacterSprite's name for setFillColor. */
	public void setTint(int color) {
		setFillColor(color);
	}

	/** CharacterSprite's name for updateAnchors. */
	public void setSize(float sizeScale) {
		updateAnchors(sizeScale);
	}
	
	/**
	 * The reach values pad the body height by a fixed 2 units, while the bound values add obesity
	 * to the back height; each left value is the exact negative of its right counterpart.
	 */
	public float getRightReach() {
		return (CharacterSprite.getBodyHeight() * model.size + 2.0f) * scale;
	}

	public float getRightBound() {
		return (CharacterSprite.getBackHeight() * model.size + (float) model.obesity) * scale;
	}
	
	public float getLeftBound() {
		return (-CharacterSprite.getBackHeight() * model.size - (float) model.obesity) * scale;
	}
	
	public float getLeftReach() {
		return (-CharacterSprite.getBodyHeight() * model.size - 2.0f) * scale;
	}
	
	public boolean fadeOut(AppView view) {
		if (alpha > 0) {
			// Five steps per call: from 255 it takes 51 calls to reach zero, and only the call
			// that lands on zero bathes the model and returns true.
			alpha = Math.max(0, alpha - 5);
			dirtPaint.setAlpha(alpha);
			if (alpha == 0) {
				model.bathe(view);
				return true;
			}
		}
		return false;
	}
	
	public boolean fadeIn(AppView view) {
		if (alpha > 0) {
			// One step per call, so from 255 it takes 255 calls before groom runs and true is
			// returned.
			alpha = Math.max(0, alpha - 1);
			dirtPaint.setAlpha(alpha);
			if (alpha == 0) {
				model.groom(view);
				return true;
			}
		}
		return false;
	}
	
	public void setFillColor(int fill) {
		fillPaint.setColor(fill);
	}
	
	public void updateAnchors(float sizeScale) {
		// Example: with sizeScale 1, scale 2 and a body height of 50, rightX and tailY become 100
		// and leftX becomes -100, so the bottom point sits as far below the origin as the sides
		// reach out.
		sizeScale *= scale;
		rightX = CharacterSprite.getBodyHeight() * sizeScale;
		leftX = -rightX;
		tailY = rightX;
		ctrlX = CharacterSprite.getHatWidth() * sizeScale;
		ctrlY = -ctrlX;
		ctrlX2 = -CharacterSprite.getHatHeight() * sizeScale;
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
	}
	
	public void fadeInTick(double delta) {
		if (fading) {
			// The delta argument is ignored; alpha rises by one per call while fading is set and
			// stops at 255.
			if (alpha < 255) {
				dirtPaint.setAlpha(++alpha);
			}
		}
	}
	
	public void buildPath(Canvas canvas) {
		path.reset();
		// The path starts at the bottom point, curves to the left edge, arches over the top to the
		// right edge and returns to the bottom. Obesity and sideSpread push the two lower control
		// points outward, so a heavier pet bulges wider.
		path.moveTo(0f, tailY);
		path.quadTo(ctrlY - metrics.sideSpread - (float) model.obesity * scale, tailY, leftX, 0f);
		path.quadTo(metrics.offsetX, ctrlX2 + metrics.offsetY, rightX, 0f);
		path.quadTo(ctrlX + metrics.sideSpread + (float) model.obesity * scale, tailY, 0f, tailY);
	}
}
