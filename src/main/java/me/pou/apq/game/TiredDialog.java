/*
 * Builds a dialog with a title, a wrapped message and two pulsing picture buttons; returnScreen is
 * the GameOverDialog it can go back to. The first button shows the current lamp and switches to
 * room 5: in place when the view is a RoomView, otherwise by asking the app to show that game
 * view. The second button watches a rewarded ad when one was available at construction and is
 * still available. In that case it shows returnScreen and grants 40. Otherwise it switches to room
 * 3 and calls useRecoveryItem. The message is only created in hasGathered, so hasGathered must run
 * before draw.
 */
package me.pou.apq.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.potions.PotionItem;
import app.potions.PotionScreen;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.WrappedText;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;
import app.callback.Callback;

public class TiredDialog extends Screen{

	protected OutlinedText title;
	protected WrappedText message;
	private boolean adsAvailable;
	private GameOverDialog returnScreen;

	private Sprite freeButton, potionButton;
	
	public TiredDialog(App app, PetState gameData, AppView view, GameOverDialog returnScreen){
		super(app, gameData, view, null, true);
		this.returnScreen = returnScreen;
		
		// Ad availability is sampled once here and picks the potion image; onTouch checks it again
		// before relying on it.
		adsAvailable = app.hasRewardedAd();
		title = new OutlinedText(app.getResources().getString(R.string.too_tired), 40, 0xffffffff, 8, 0xffff0000, app.font);
		title.setAlign(Paint.Align.CENTER);
		
		freeButton = new Sprite(gameData.lamps.currentLamp.getOnBitmap(app));
		// When no ad is available both buttons pulse; with an ad only the potion button does.
		freeButton.setPulsing(!adsAvailable);
		freeButton.enableFiltering();
		
		// With an ad the button shows the ad asset; otherwise it shows the icon of item 4, cast to
		// PotionItem.
		potionButton = new Sprite(adsAvailable
	    	? MiscUtils.loadAssetBitmap("potions/4_ad.png")
	    	: ((PotionItem)gameData.potions.findById(4)).loadIcon(app));
		potionButton.setPulsing(true);
		potionButton.enableFiltering();
	}

	@Override
	public void draw(Canvas c){
		super.draw(c);
		title.draw(c);
		message.draw(c);
		freeButton.draw(c);
		potionButton.draw(c);
	}

	@Override
	public void createChildren(){}

	@Override
	public void update(double delta){
		freeButton.pulse(delta);
		potionButton.pulse(delta);
	}

	@Override
	public boolean onTouch(float x, float y){
		if (freeButton.pressAt(x, y, false)){
			app.musicPlayer.play(SoundPlayer.click);

			// Inside a RoomView the room is changed directly and the dialog is closed through back
			// handling. Elsewhere the app loads game view 5 asynchronously.
			if (view instanceof RoomView){
				RoomView roomView = (RoomView)view;
				roomView.changeRoom(5);
				view.handleBackPressed();
				
			} else{
				app.showGameViewAsync(5, gameData, null);
			}
			
			return true;
			
		} else if (potionButton.pressAt(x, y, false)){
			app.musicPlayer.play(SoundPlayer.click);
	
			// Both the value sampled at construction and a fresh check must be true, so an ad that
			// has gone away falls through to the item path.
			if (adsAvailable && app.hasRewardedAd()){
				// returnScreen is shown before the grant is requested.
				view.showScreen(returnScreen);
				app.grantEnergyAsync(40);
				
			} else{
				if (view instanceof RoomView){
					RoomView roomView = (RoomView)view;
					roomView.changeRoom(3);
					view.handleBackPressed();
					// Here the room switch is synchronous, so useRecoveryItem can run at once. In
					// the other branch it waits for the callback, because it reads
					// app.currentView, which must already be the new view.
					useRecoveryItem();
					
				} else{
					app.showGameViewAsync(3, gameData, new Callback(){
						@Override
						public void onDone(){
							useRecoveryItem();
						}
					});
				}
			}
			
			return true;
		}
		
		return false;
	}

	@Override
	public void onResize(float width, float height, float fullWidth, float fullHeight){}

	@Override
	public void onDrag(float x, float y){}
	
	@Override
	public void hasGathered(){
		// The dialog takes the view's full width; it runs from view.top down to view.height.
		this.top = view.top;
		this.bottom = view.height;

		this.left = 0;
		this.right = view.width;
		float width = right - left;

		float height = this.bottom - top;

		centerX = left + width / 2;

		title.setPosition(centerX, top + height*0.15f);

		// The message is rebuilt on every layout because its wrap width, the width minus padding
		// on both sides, depends on the current size.
		message = new WrappedText(app.getResources().getString(R.string.too_tired_text),
			width - padding*2, Layout.Alignment.ALIGN_CENTER,
			35, 0xffffffff, 5, 0xff000000, app.font);

		// The message starts 20*scale below the title's textY.
		message.setOffset(padding, title.textY + 20*scale);

		// The buttons sit on either side of centerX with a 40*scale gap. For example, centerX 360,
		// scale 1 and width 100 put the free button at x 240 and the potion button at x 380.
		freeButton.teleportTo(centerX - 20*scale - freeButton.width, top + height*0.68f);
		potionButton.teleportTo(centerX + 20*scale, freeButton.y);
	}
	
	/**
	 * Puts energy potion 4, else 8, up on the shelf to be given; if neither is owned, opens the
	 * potion shop. Assumes the current view is a RoomView when a potion is put up.
	 */
	private void useRecoveryItem(){
		// Id 4 is tried first; id 8 is used only when getById(4) returns null.
		if (gameData.cleaners.getById(4) != null){
			gameData.cleaners.use(4);
			((RoomView)app.currentView).updateShelfLabel();
			
		} else if (gameData.cleaners.getById(8) != null){
			gameData.cleaners.use(8);
			((RoomView)app.currentView).updateShelfLabel();
			
		} else{
			// When neither id is found, PotionScreen opens on whatever view is current at this
			// moment.
			AppView currentView = app.currentView;
			currentView.showScreen(new PotionScreen(app, gameData, currentView, null));
		}
	}

}
