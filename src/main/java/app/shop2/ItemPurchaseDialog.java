/*
 * Base for a buy dialog that shows one ShopItem at a time from an optional list, with arrows, a
 * swipe and a buy button whose icon and price label follow the item's state. setItem is the
 * central step: it picks the owned, level-locked, coin or cash display, decides whether the
 * adult-potion prompt applies and sets enabled. hasGathered lays everything out in a square
 * centred on the view and rebuilds the locked or adult text, which depends on the arrow positions.
 * Subclasses supply onItemChanged and getSubtitle, and may override isAdultUnlockable and
 * getExtraHeight.
 */
package app.shop2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.inventory.AdultPotion;
import app.potions.PotionScreen;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import app.ui3.WrappedText;
import app.callback.Callback;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public abstract class ItemPurchaseDialog extends Screen
{
	protected OutlinedText titleText;
	protected Sprite closeButton;
	protected Sprite backButton;
	
	protected Sprite prevButton;
	protected Sprite nextButton;
	
	protected Sprite buyButton;
	/**
	 * Both flags are recomputed in every setItem and gate drawing and tapping of the arrows.
	 */
	private boolean hasNext;
	private boolean hasPrevious;
	
	/**
	 * Never true while locked, because setItem derives it from not locked and isAdultUnlockable.
	 */
	protected boolean adultRequired;
	private TextButton adultLabel;
	private WrappedText adultText;
	private boolean locked;
	private WrappedText lockedText;
	
	private OutlinedText priceText;
	
	public ItemPurchaseDialog(App app, PetState gameData, AppView view, Screen parent, ArrayList items, ShopItem item, boolean closed)
	{
		super(app, gameData, view, parent, true);
		// Assigned before setItem so the neighbour checks see it. A null list turns navigation
		// off, because both neighbour lookups then return null.
		this.items = items;
		
		this.titleText = new OutlinedText("", 35f, Color.WHITE, 6f, Color.BLACK, app.font, 300f * this.scale);
		this.titleText.setAlign(Paint.Align.CENTER);
		
		if (parent != null) this.backButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));
		this.closeButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
		
		this.prevButton = new Sprite(MiscUtils.loadAssetBitmap("icons/prev.png"));
		this.nextButton = new Sprite(MiscUtils.loadAssetBitmap("icons/next.png"));
		
		this.buyButton = new Sprite(null);
		
		this.priceText = new OutlinedText("", 30f, 0xFFFFFF00, 5f, Color.BLACK, app.font);
		this.priceText.setAlign(Paint.Align.RIGHT);
		
		this.setItem(item);
	}
	
	protected ArrayList items;
	protected ShopItem currentItem;
	
	/**
	 * The item's level is added as XP only when purchased is false, which means the item was
	 * bought here and not already owned at tap time.
	 */
	protected void afterPurchase(boolean purchased)
	{
		this.view.closeDialog();
		if (!purchased) this.gameData.addXp(this.currentItem.getLevel(), this.view);
	}
	
	private void goNext()
	{
		ShopItem item = this.nextItem();
		if (item != null)
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			this.setItem(item);
			// onItemChanged runs only for an item that is neither locked nor waiting on the adult
			// potion.
			if (this.canPurchase()) this.onItemChanged();
		}
	}
	
	private void goPrevious()
	{
		ShopItem item = this.previousItem();
		if (item != null)
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			this.setItem(item);
			if (this.canPurchase()) this.onItemChanged();
		}
	}
	
	private ShopItem nextItem()
	{
		if (this.items == null) return null;

		// indexOf gives -1 when the current item is not in the list. Then the first item counts as
		// next, unless the list is empty, and there is no previous item.
		int i = this.items.indexOf(this.currentItem);
		if (i < this.items.size() - 1)
		{
			return (ShopItem) this.items.get(i + 1);
		}
		else
		{
			return null;
		}
	}
	
	private ShopItem previousItem()
	{
		if (this.items == null) return null;

		int i = this.items.indexOf(this.currentItem);
		if (i > 0)
		{
			return (ShopItem) this.items.get(i - 1);
		}
		else
		{
			return null;
		}
	}
	
	protected abstract void onItemChanged();
	
	protected boolean isAdultUnlockable()
	{
		return false;
	}
	
	protected void refresh()
	{
		this.setItem(this.currentItem);
		if (this.canPurchase()) this.onItemChanged();
	}
	
	private void setItem(ShopItem item)
	{
		this.currentItem = item;
		this.hasNext = this.nextItem() != null;
		this.hasPrevious = this.previousItem() != null;
		boolean purchased = item.hasAny();
		// locked is true only for an item that is not owned and for which isLevelLocked returns
		// true. The button, the text and enabled all follow from this flag.
		this.locked = !purchased && item.isLevelLocked(this.gameData);
		int cost = item.getCost();
		
		// Owned wins over locked. After that, a cost of zero or more shows coins, for example cost
		// 0 shows "0", and a negative cost shows the cash icon with the manager's description.
		if (purchased)
		{
			this.buyButton.setBitmap(MiscUtils.loadAssetBitmap("dialog/ok.png"));
			this.priceText.setText(App.getStringOrEmpty(R.string.owned));
			this.priceText.setColor2(Color.WHITE);
		}
		else if (this.locked)
		{
			this.buyButton.setBitmap(MiscUtils.loadAssetBitmap("dialog/buy_locked.png"));
			int level = item.getLevel();
			// A level above the level table's maximum shows the "special" string instead of the
			// level string followed by the number.
			this.priceText.setText(level > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + level);
			this.priceText.setColor2(0xFFFF7F00);
		}
		else if (cost >= 0)
		{
			this.buyButton.setBitmap(MiscUtils.loadAssetBitmap("dialog/buy_coin.png"));
			this.priceText.setText("" + cost);
			this.priceText.setColor2(0xFFF2FC5A);
		}
		else
		{
			this.buyButton.setBitmap(MiscUtils.loadAssetBitmap("dialog/buy_cash.png"));
			this.priceText.setText("" + item.manager.getDescription());
			this.priceText.setColor2(0xFF8FFF97);
		}
		
		if (this.locked)
		{
			// Built here only when closed is set and the text does not exist yet; otherwise
			// hasGathered creates it.
			if (this.closed && this.lockedText == null)
			{
				this.createLockedText();
			}
		}
		
		this.adultRequired = !this.locked && this.isAdultUnlockable();
		if (this.adultRequired)
		{
			if (this.adultLabel == null) this.adultLabel = new TextButton(App.getStringOrEmpty(R.string.potion_adult), 25, 0xFFCD3FCB, this.app.font);
			if (this.closed && this.adultText == null) this.createAdultText();
		}
		
		this.titleText.setText(this.getSubtitle());
		this.layoutTitle();
		
		// enabled is true exactly when the item is locked or needs the adult potion.
		this.enabled = this.locked || this.adultRequired;
	}
	
	private void layoutTitle()
	{
		// Locked and adult states ignore getExtraHeight, so the title sits 15 scaled pixels above
		// the close button's bottom edge. With an extra height of 40 and scale 1, it sits 25
		// pixels below that edge instead.
		float f = (this.locked || this.adultRequired) ? 0f : this.getExtraHeight();
		this.titleText.setPosition(this.centerX, this.closeButton.y + this.closeButton.height + (-15f + f) * this.scale);
	}
	
	// A horizontal swipe moves to the neighbouring item
	@Override
	public void onResize(float wStart, float hStart, float wStop, float hStop)
	{
		// Any other movement, including equal values, counts as a leftward swipe.
		if (wStop > wStart)
		{
			if (this.hasPrevious) this.goPrevious();
		}
		else
		{
			if (this.hasNext) this.goNext();
		}
	}
	
	protected abstract String getSubtitle();
	
	@Override
	public void onDrag(float dx, float dy) {}
	
	@Override
	public void getCost()
	{
		// Subclass state is refreshed for a purchasable item before the base getCost runs.
		if (this.canPurchase()) this.onItemChanged();
		super.getCost();
	}
	
	@Override
	public void createChildren()
	{

	}

	private void createLockedText()
	{
		// The text fills the gap between the two arrows less one padding on each side, its "#"
		// becomes ShopUnlock.getPrice, and it is centred on centerY.
		this.lockedText = new WrappedText(this.app.getString(R.string.locked_text).replace("#", "" + ShopUnlock.getPrice()), this.nextButton.x - this.prevButton.x - this.prevButton.width - this.padding * 2f, Layout.Alignment.ALIGN_CENTER, 30, 0xFFFFFF00, 5f, Color.BLACK, this.app.font);
		this.lockedText.setOffset(this.prevButton.x + this.prevButton.width + this.padding, this.centerY - this.lockedText.getHeight() / 2f);
	}
	
	protected int getExtraHeight()
	{
		return 0;
	}
	
	private boolean canPurchase()
	{
		return !this.locked && !this.adultRequired;
	}
	
	private void createAdultText()
	{
		// The text sits 25 scaled pixels above the centre, and the label is centred 20 scaled
		// pixels below it. adultLabel must already exist, and setItem creates it.
		this.adultText = new WrappedText(this.app.getString(R.string.adult_needs) + " " + this.app.getResources().getString(R.string.adult_use), this.nextButton.x - this.prevButton.x - this.prevButton.width - this.padding * 2f, Layout.Alignment.ALIGN_CENTER, 30, 0xFFFFFF00, 5f, Color.BLACK, this.app.font);
		this.adultText.setOffset(this.prevButton.x + this.prevButton.width + this.padding, this.centerY - this.adultText.getHeight() / 2f - 25f * this.scale);
		
		this.adultLabel.setPosition(this.centerX - this.adultLabel.width / 2f, this.adultText.offsetY + this.adultText.getHeight() + 20f * this.scale);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		this.titleText.draw(canvas);
		// Locked text takes precedence, and the adult text and label are drawn together only once
		// adultText is built.
		if (this.locked && this.lockedText != null)
		{
			this.lockedText.draw(canvas);
		}
		else if (this.adultRequired)
		{
			if (this.adultText != null)
			{
				this.adultText.draw(canvas);
				this.adultLabel.draw(canvas);
			}
		}
		
		if (this.hasPrevious) this.prevButton.draw(canvas);
		if (this.hasNext) this.nextButton.draw(canvas);
		
		this.buyButton.draw(canvas);
		this.priceText.draw(canvas);
		
		if (this.backButton != null) this.backButton.draw(canvas);
		this.closeButton.draw(canvas);
	}
	
	@Override
	public void update(double dt)
	{
		
	}

	@Override
	public void hasGathered()
	{
		this.centerX = this.view.width / 2f;
		this.centerY = this.view.height / 2f;
		// Half the side of the square is half the view's shorter side less one marginX. For
		// example, 1080 by 1920 with marginX 40 gives 500.
		float radius = ((this.view.width < this.view.height ? this.view.width : this.view.height) - this.marginX * 2f) / 2f;
		this.left = this.centerX - radius;
		this.right = this.centerX + radius;
		this.top = this.centerY - radius;
		this.bottom = this.centerY + radius;
		
		if (this.backButton != null) this.backButton.teleportTo(this.left + this.padding, this.top + this.marginY);
		this.closeButton.teleportTo(this.right - this.padding - this.closeButton.width, this.top + this.marginY);
		
		this.layoutTitle();
		
		this.prevButton.teleportTo(this.left + this.marginY, this.centerY - this.prevButton.height / 2f);
		this.nextButton.teleportTo(this.right - this.marginY - this.nextButton.width, this.centerY - this.nextButton.height / 2f);

		this.buyButton.teleportTo(this.right - this.marginY - this.buyButton.width, this.bottom - this.marginY - this.buyButton.height);
		this.priceText.setPosition(this.buyButton.x - 10f * this.scale, this.buyButton.y + 40f * this.scale);
		
		// Rebuilt on every layout so the width and offset follow the new arrow positions.
		if (this.locked)
		{
			this.createLockedText();
		}
		else if (this.adultRequired)
		{
			this.createAdultText();
		}
	}
	
	@Override
	public boolean onTouch(float mx, float my)
	{
		// Close is checked first, so it wins wherever it overlaps another button.
		if (this.closeButton.pressAt(mx, my, false))
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			this.view.closeDialog();
			return true;
		}
		
		if (this.backButton != null && this.backButton.pressAt(mx, my, false))
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			this.view.showDialog(this.parent);
			return true;
		}
		
		if (this.hasNext && this.nextButton.pressAt(mx, my, false))
		{
			this.goNext();
			return true;
		}
		
		if (this.hasPrevious && this.prevButton.pressAt(mx, my, false))
		{
			this.goPrevious();
			return true;
		}
		
		
		if (this.buyButton != null && this.buyButton.pressAt(mx, my, false))
		{
			App.setAdCooldown(750L);
			this.app.musicPlayer.play(SoundPlayer.click);
			// The callback refreshes this dialog once the unlock is paid, so the item shows its
			// new state.
			if (this.locked)
			{
				this.currentItem.payUnlock(this.app, this.gameData, this.view, this, new Callback()
				{
					@Override
					public void onDone()
					{
						ItemPurchaseDialog.this.refresh();
					}
				});
			}
			else
			{
				// Ownership is captured before buy so afterPurchase sees the state at tap time,
				// and an owned item only closes the dialog.
				final boolean purchased = this.currentItem.hasAny();
				if (purchased)
				{
					this.afterPurchase(purchased);
				}
				else
				{
					this.currentItem.buy(this.app, this.gameData, this.view, this, new Callback()
					{
						@Override
						public void onDone()
						{
							ItemPurchaseDialog.this.afterPurchase(purchased);
						}
					});
				}
			}
			
			return true;
		}

		if (this.adultRequired && this.adultLabel.contains(mx, my))
		{
			this.app.musicPlayer.play(SoundPlayer.click);
			// In a RoomView this switches to room 3 at once. Otherwise showGameViewAsync opens
			// view 3 and repeats the check in its callback: a positive count of AdultPotion 7
			// calls cleaners.use(7), and a zero count opens PotionScreen.
			if (this.view instanceof RoomView)
			{
				((RoomView) this.view).changeRoom(3);
				AdultPotion ap = (AdultPotion) this.gameData.potions.getById(7);
				if (ap.getCount() > 0)
				{
					this.gameData.cleaners.use(7);

					((RoomView) this.view).updateShelfLabel();
					this.view.closeDialog();
				}
				else
				{
					this.view.showDialog(new PotionScreen(this.app, this.gameData, this.view, this));
				}
			}
			else
			{
				this.app.showGameViewAsync(3, this.gameData, new Callback()
				{
					@Override
					public void onDone()
					{
						AdultPotion ap = (AdultPotion) ItemPurchaseDialog.this.gameData.potions.getById(7);
						if (ap.getCount() > 0)
						{
							ItemPurchaseDialog.this.gameData.cleaners.use(7);

							((RoomView) ItemPurchaseDialog.this.app.currentView).updateShelfLabel();
						}
						else
						{
							// The new PotionScreen gets the app's current view and no parent.
							ItemPurchaseDialog.this.app.currentView.showDialog(new PotionScreen(ItemPurchaseDialog.this.app, ItemPurchaseDialog.this.gameData, ItemPurchaseDialog.this.app.currentView, null));
						}
					}
				});
			}
			return true;
		}
		
		return false;
	}
}
