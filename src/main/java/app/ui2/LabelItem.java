/*
 * Draws a text label, wrapped and centered, inside a list item, with an optional one-stroke
 * rectangular border. Subclasses still supply tap handling.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.ui3.WrappedText;

abstract public class LabelItem extends Widget
{
	private WrappedText label;
	private boolean bordered;
	private Paint borderPaint;
	private float borderRight, borderBottom;

	public LabelItem(ListDialog dialog, int itemWidth, int itemHeight, String text, boolean withBorder) {
		super(dialog, itemWidth, itemHeight);
		label = new WrappedText(text, width-30F*scale, Layout.Alignment.ALIGN_CENTER, 35, Color.WHITE, 5F, Color.BLACK, app.font);
		// The label is inset 15*scale on each side to match its wrap width, and is centered
		// vertically. For example, height 100 and label height 40 give a y offset of 30.
		label.setOffset(15F*scale, height/2F-label.getHeight()/2F);

		bordered = withBorder;
		if(withBorder) {
			borderPaint = new Paint();
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(scale);
			// The border's far edges sit one scale unit in from the item's size, matching the near
			// edges drawn at (scale, scale).
			borderRight = width-scale;
			borderBottom = height-scale;
		}
	}

	@Override
	public void update(double delta) {
	}

	@Override
	public void draw(Canvas canvas) {
		label.draw(canvas);
		if(bordered) canvas.drawRect(scale, scale, borderRight, borderBottom, borderPaint);
	}
}
