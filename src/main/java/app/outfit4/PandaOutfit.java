/*
 * Draws a head outfit over TailRenderer's head path. Two ear sprites, one mirrored, are drawn at
 * 40% of the metrics offset. Then come the filled head, a black body shape clipped to the head,
 * the outline, an oval shifted by the full offset, and the dirt layer when alpha is above zero.
 * headColor goes to the base fill once, and later setFillColor calls recolour only the oval.
 */
package app.outfit4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;
import me.pou.apq.App;

public class PandaOutfit extends TailRenderer {

	private Paint eyeFillPaint;
	private Paint eyeStrokePaint;
	private RectF bounds;
	private Path bodyPath;
	private Paint bodyPaint;
	private Sprite leftEar;
	private Sprite rightEar;

	public PandaOutfit(App app, CharacterSprite metrics, PetState model, int headColor) {
		super(app, metrics, model);

		// super is required here: the override below uses eyeFillPaint, which is still null at
		// this point.
		super.setFillColor(headColor);

		float halfWidth = metrics.getMediumSize() * 2.3f * scale;
		float halfHeight = metrics.getLargeSize() * 1.1f * scale;
		float cy = -metrics.getHeadOffset() * scale;

		// The oval is centred on x 0 at height cy, with half sizes taken from metrics.
		bounds = new RectF(-halfWidth, cy - halfHeight, halfWidth, cy + halfHeight);
		eyeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eyeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eyeStrokePaint.setStyle(Paint.Style.STROKE);
		eyeStrokePaint.setStrokeWidth(2 * scale);
		eyeStrokePaint.setColor(0xff111111);


		float bodyHeight = metrics.getBodyHeight() * scale;
		float bodyWidth = (metrics.getHatWidth() + metrics.getPadding() + 100) * scale;
		float control1Y = -0.3f * bodyHeight;
		float control2Y = 0.4f * bodyHeight;



		bodyPath = new Path();
		// The bottom edge is at bodyHeight and the sides reach ±bodyWidth. The top dips in a cubic
		// between ±bodyHeight.
		bodyPath.moveTo(0, bodyHeight);
		bodyPath.lineTo(-bodyWidth, bodyHeight);
		bodyPath.lineTo(-bodyWidth, 0);
		bodyPath.lineTo(-bodyHeight, control1Y);
		bodyPath.cubicTo(-bodyHeight, control2Y, bodyHeight, control2Y, bodyHeight, control1Y);
		bodyPath.lineTo(bodyWidth, 0);
		bodyPath.lineTo(bodyWidth, bodyHeight);
		bodyPath.close();

		bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bodyPaint.setColor(0xff000000);

		// One bitmap is shared by both ear sprites.
		Bitmap bitmap = MiscUtils.loadAssetBitmap("outfits/panda/ear.png");
		leftEar = new Sprite(bitmap);
		leftEar.teleportTo(45 * scale, -175 * scale);
		leftEar.enableFiltering();

		rightEar = new Sprite(bitmap);
		rightEar.setScale(-1, 1);
		// Mirrored and placed at minus the left ear's x minus its own width, at the same y, to sit
		// opposite the left ear.
		rightEar.teleportTo(-leftEar.x - rightEar.width, leftEar.y);
		rightEar.enableFiltering();
	}

	@Override
	public float getLeftReach() {
		// Returns the smaller of the base value and the right ear's y.
		return Math.min(super.getLeftReach(), rightEar.y);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(metrics.getOffsetX() * 0.4f, metrics.getOffsetY() * 0.4f);
		rightEar.draw(canvas);
		leftEar.draw(canvas);
		canvas.restore();

		// Rebuilds the inherited path before it is used for the fill, the clip and the stroke.
		buildPath(canvas);
		canvas.drawPath(path, fillPaint);

		canvas.save();
		// Clipping keeps the black body shape inside the head outline.
		canvas.clipPath(path);
		canvas.drawPath(bodyPath, bodyPaint);
		canvas.restore();

		canvas.drawPath(path, strokePaint);

		// draw eyes
		canvas.save();
		canvas.translate(metrics.getOffsetX(), metrics.getOffsetY());
		canvas.drawOval(bounds, eyeFillPaint);
		canvas.drawOval(bounds, eyeStrokePaint);
		canvas.restore();

		if (alpha > 0) {
			canvas.drawPath(path, dirtPaint);
		}
	}

	@Override
	public void setFillColor(int offeredColor) {
		eyeFillPaint.setColor(offeredColor);
	}
}
