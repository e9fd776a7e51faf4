/*
 * Tile placed last in the fridge list that opens the food screen when tapped, drawn as a centered
 * filtered plus-style icon.
 */
package app.fridge;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.food.FoodScreen;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

public class AddItemButton extends Widget
{
	private Sprite icon;

	public AddItemButton(ListDialog dialog)
	{
		super(dialog, 100, 100);
		this.icon = new Sprite(MiscUtils.loadAssetBitmap("icons/more.png"));
		this.icon.enableFiltering();
		this.icon.setPosition(width / 2f, height / 2f);
		// Pulses only when the fridge list is empty at the time the tile is built; the flag is not
		// set anywhere else here.
		this.icon.setPulsing(this.gameData.medicines.size() == 0);
	}

	@Override
	public void draw(Canvas canvas)
	{
		this.icon.draw(canvas);
	}

	@Override
	public void update(double delta)
	{
		// Advances the icon's pulse animation by the frame's elapsed time.
		this.icon.pulse(delta);
	}

	@Override
	public void onTap(float x, float y)
	{
		app.musicPlayer.play(SoundPlayer.click);
		this.view.showScreen(new FoodScreen(this.app, this.gameData, this.view, this.parent));
	}
}
