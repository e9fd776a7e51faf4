/*
 * Fridge tile for one stored food, showing its bitmap and a count label. A tap makes it the
 * current fridge entry, updates the room's fridge label and closes the list.
 */
package app.fridge;

import android.graphics.Canvas;

import me.pou.apartment.room.RoomView;
import me.pou.apartment.room.ViewRef;

import app.audio.SoundPlayer;
import app.food.FoodRoom;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class FridgeItemButton extends Widget
{
	private ViewRef item;
	private Sprite icon;
	private OutlinedText countLabel;

	public FridgeItemButton(ListDialog dialog, ViewRef item)
	{
		super(dialog, 100, 100);
		this.item = item;

		// The ref must hold a FoodRoom; anything else makes this cast throw a ClassCastException.
		FoodRoom room = (FoodRoom) item.ref.get();
		this.icon = new Sprite(room.getFood().getBitmap());
		this.icon.setPosition(width / 2f, height / 2f);

		// The count is read once here, so the label shows the count from when the list was built.
		this.countLabel = new OutlinedText("x" + item.count, 18, 0xFF000000, 2, 0xFFFFFFFF, this.app.font);
		// The count sits near the bottom-left corner, 10 scaled units in from each edge.
		this.countLabel.setPosition(this.scale * 10, height - (this.scale * 10));
	}

	@Override
	public void draw(Canvas canvas)
	{
		this.icon.draw(canvas);
		this.countLabel.draw(canvas);
	}

	@Override
	public void update(double delta)
	{

	}

	@Override
	public void onTap(float x, float y)
	{
		this.app.musicPlayer.play(SoundPlayer.click);
		this.gameData.medicines.current = this.item;
		((RoomView) this.view).updateFridgeLabel();
		this.view.closeScreen();
	}
}
