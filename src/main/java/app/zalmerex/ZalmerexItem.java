/*
 * Defines a zalmerex list row whose preview bitmap is filled in by updatePreview, which
 * ElrorixScreen runs on a background thread. The row is outlined by a black stroke one scale unit
 * wide, with the frame's bounds worked out once in the constructor.
 */
package app.zalmerex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.elrorix.ZalmerexState;
import app.ui3.Sprite;
import app.ui2.ListDialog;
import app.ui2.Widget;

/**
 * List row showing an zalmerex preview with a black frame; touching it wears that zalmerex and
 * closes the list.
 */
public class ZalmerexItem extends Widget {

	private ZalmerexState zalmerex;
	private CharacterSprite data;

	private Sprite preview;
	private Paint strokePaint;
	private float drawWidth, drawHeight;

	public ZalmerexItem(ListDialog dialog, ZalmerexState zalmerexState, CharacterSprite character) {
		super(dialog, 215.0F, 100.0F);
		zalmerex = zalmerexState;
		data = character;

		preview = new Sprite(null);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(scale);
		strokePaint.setColor(Color.BLACK);
		// The frame stops one scale unit short of the bottom edge, and draw starts it one unit in
		// from the left.
		drawWidth = width;
		drawHeight = height - scale;
	}

	@Override
	public void update(double d) {

	}

	@Override
	public void draw(Canvas c) {
		preview.draw(c);
		c.drawRect(scale, 0, drawWidth, drawHeight, strokePaint);
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		gameData.wardrobe.selected = zalmerex;
		data.sprite.setElrorix(zalmerex);
		view.closeScreen();
	}

	public void updatePreview() {
		Bitmap b = zalmerex.getZalmerex().loadBitmap();
		preview.setBitmap(b);
		preview.setPivot(width / 2, height / 2);
		// Only previews wider than the row are shrunk, keeping their aspect ratio and turning on
		// filtering: a bitmap twice the row width gets 0.5, and narrower ones keep their size.
		float ratio = width / preview.width;
		if (ratio < 1) {
			preview.setScale(ratio, ratio);
			preview.enableFiltering();
		}
	}
}
