/*
 * Shows a dialog asking the player to confirm buying one shop item, with the item's cost placed in
 * the prompt text. The constructor builds the title and buttons, but the prompt text and all
 * positions are set only in hasGathered, and draw reads confirmText with no null check, so
 * hasGathered must run before the first draw. onTouch routes taps: back or No return to the parent
 * screen, or close the dialog when there is none, and Buy hands the stored item, parent and
 * callback to ShopItem.buy.
 */
package app.shop2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import app.ui3.WrappedText;
import app.callback.Callback;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class ConfirmBuyDialog extends Screen
{
	/**
	 * Buy passes this item to buy, and the callback is forwarded unchanged.
	 */
	private ShopItem item;
	private Callback callback;

	private OutlinedText titleText;
	private Sprite backButton;
	private WrappedText confirmText;
	private TextButton noButton;
	private TextButton yesButton;
	public ConfirmBuyDialog(App app, PetState gameData, AppView view, Screen parent, ShopItem item, Callback callback)
	{
		super(app, gameData, view, parent, true);

		this.item = item;
		this.callback = callback;

		this.titleText = new OutlinedText(app.getResources().getString(R.string.confirm_buy), 35f, Color.WHITE, 6f, Color.BLACK, app.font, 300f * this.scale);
		this.titleText.setAlign(Paint.Align.CENTER);

		// The back arrow exists only when a parent screen was given, and every later use checks it
		// for null.
		if (parent != null) this.backButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));

		this.noButton = new TextButton(app.getString(R.string.no), 25, 0xFFFFFF00, app.font);
		this.yesButton = new TextButton(app.getString(R.string.buy), 25, 0xFF00FF00, app.font);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		this.titleText.draw(canvas);
		this.confirmText.draw(canvas);
		
		if (this.backButton != null) this.backButton.draw(canvas);

		this.noButton.draw(canvas);
		this.yesButton.draw(canvas);
	}
	
	@Override
	public void update(double dt)
	{
		
	}
	
	@Override
	public void onResize(float oldWidth, float oldHeight, float width, float height)
	{
		
	}
	
	@Override
	public void onDrag(float mx, float my)
	{
		
	}
	
	@Override
	public void createChildren()
	{

	}

	@Override
	public void hasGathered()
	{
		this.left = this.marginX;
		this.right = this.view.width - this.marginX;
		float width = this.right - this.left;

		// Each "#" in the prompt string becomes the item's cost, and the wrap width leaves one
		// padding on each side.
		this.confirmText = new WrappedText(this.app.getString(R.string.confirm_buy_text).replace("#", "" + this.item.getCost()), width - this.padding * 2f, Layout.Alignment.ALIGN_CENTER, 35, 0xFFFFFF00, 6f, Color.BLACK, this.app.font);
		// Height is the text height plus two vertical margins plus 130 scaled pixels for the title
		// and buttons, capped at the space below topOffset. For example, text 200, marginY 20 and
		// scale 1 give 370 unless the cap is smaller.
		float contentHeight = Math.min(confirmText.getHeight() + 2f * marginY + 60f * scale + 70f * scale, view.height - view.topOffset - 2f * this.marginX);
		this.centerX = this.left + width / 2f;
		this.centerY = this.view.topOffset + (this.view.height - view.topOffset - 2f * this.marginX) / 2f;
		this.top = this.centerY - contentHeight / 2f;
		this.bottom = this.centerY + contentHeight / 2f;

		this.titleText.setPosition(this.centerX, this.top + 50f * this.scale);

		if (this.backButton != null) this.backButton.teleportTo(this.left + this.padding, this.top + this.marginY);

		this.confirmText.setOffset(this.left + this.padding, this.top + 60f * this.scale + this.marginY);

		// No sits left of the centre and Buy sits right of it, each one padding from the middle,
		// and Buy is aligned to No's top.
		this.noButton.setPosition(this.centerX - this.padding - this.noButton.width, this.bottom - this.marginY - this.noButton.height);
		this.yesButton.setPosition(this.centerX + this.padding, this.noButton.getTop());
	}
	
	@Override
	public boolean onTouch(float mx, float my)
	{
		if (this.backButton != null && this.backButton.pressAt(mx, my, false))
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			this.view.showDialog(this.parent);
			return true;
		}

		// Without a parent, No closes the dialog instead of showing another one.
		if (this.noButton.contains(mx, my))
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			if (this.parent != null)
			{
				this.view.showDialog(this.parent);
			}
			else
			{
				this.view.closeDialog();
			}
			return true;
		}

		if (this.yesButton.contains(mx, my))
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			// Buying is left to the item, and this dialog does not close itself here.
			this.item.buy(this.app, this.gameData, this.view, this.parent, this.callback);
			return true;
		}

		return false;
	}
}
