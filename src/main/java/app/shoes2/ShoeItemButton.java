/*
 * A square button showing one owned shoe. Tapping it makes that shoe the selection, puts it on the
 * character and closes the dialog. Its picture is set later through loadSprite.
 */
package app.shoes2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shoes.Shoe;
import app.shoes.ShoeSelection;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

public class ShoeItemButton extends Widget {

	private Sprite sprite;
	private Paint paint;
	private ShoeSelection item;
	private CharacterSprite shoe;

	public ShoeItemButton(ListDialog parent, ShoeSelection item, CharacterSprite shoe) {
		super(parent, 143f, 143f);
		this.item = item;
		this.shoe = shoe;
		sprite = new Sprite(null);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
	}

	@Override
	public void update(double interval) {}

	@Override
	public void draw(Canvas c) {
		sprite.draw(c);
		// The frame is inset by one density unit so that the stroke stays inside the widget's
		// bounds.
		c.drawRect(density, density, width - density, height - density, paint);
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		gameData.tubs.selected = item;
		shoe.setShoeSprite(item);
		view.closeDialog();
	}

	public void loadSprite() {
		sprite.setBitmap(((Shoe)item.slot).getBitmap());
		sprite.setPosition(width / 2f, height / 2f);
		// shrink the sprite so it keeps a margin inside the frame
		if(sprite.width + 30f*density > (float)width){
			float k = (float)width / (sprite.width + 30f*density);
			sprite.setScale(k, k);
			sprite.enableFiltering();
		} else if(sprite.height + 30f*density > (float)height){
			float k = (float)height / (sprite.height + 30f*density);
			sprite.setScale(k, k);
			sprite.enableFiltering();
		}
	}

}
