/*
 * Builds one phone menu entry from an integer code, taking its icon bitmap and caption from two
 * parallel switches; on tap it plays a click and opens the matching screen. The friends, guestbook
 * and account entries need an owner item. They use the model's listener when one is present, and
 * otherwise ask the server for an item and finish in a callback. The other entries push their
 * screen at once or hand off to the app.
 */
package app.phone2;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.photo.PhotoGallery;
import app.game2.PetState;
import app.games.GameSelectList;
import app.shop3.ShopItem;
import app.account.AccountScreen;
import friends.FriendsScreen;
import app.graphics.MiscUtils;
import app.server.api.IconRequest;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import app.guestbook.MessagesListener;
import app.guestbook.GuestbookView;
import ui.settings.SettingsDialog;
import galdaLor.UpgradeGroup;

public class PhoneIcon extends CaptionedImage {
	private int type;

	public PhoneIcon(ListDialog list, int code) {
		super(list, MiscUtils.loadAssetBitmap("icons/phone/" + getIconName(code) + ".png"),
				list.app.getString(getLabelRes(code)));
		this.type = code;
	}
	
	/**
	 * Codes 1 to 9 map to asset names; any other code leaves the empty name, giving the path
	 * "icons/phone/.png". PhoneMenu passes only codes in that range.
	 */
	private static String getIconName(int code) {
		String result = "";
		switch (code) {
			case 1:
				result = "achievements";
				break;
			case 2:
				result = "friends";
				break;
			case 3:
				result = "guestbook";
				break;
			case 4:
				result = "account";
				break;
			case 5:
				result = "settings";
				break;
			case 6:
				result = "help";
				break;
			case 7:
				result = "games";
				break;
			case 8:
				result = "go_home";
				break;
			case 9:
				result = "photos";
				break;
		}
		return result;
	}
	
	/**
	 * Must cover the same codes as getIconName so that icon and caption match; unknown codes give
	 * resource id 0.
	 */
	private static int getLabelRes(int code) {
		int result = 0;
		switch (code) {
			case 1:
				result = R.string.achievements;
				break;
			case 2:
				result = R.string.friends;
				break;
			case 3:
				result = R.string.guestbook;
				break;
			case 4:
				result = R.string.account;
				break;
			case 5:
				result = R.string.settings;
				break;
			case 6:
				result = R.string.help;
				break;
			case 7:
				result = R.string.games;
				break;
			case 8:
				result = R.string.go_home;
				break;
			case 9:
				result = R.string.photos;
				break;
		}
		return result;
	}
	
	/**
	 * Runs as the server callback for code 2 and opens the friends screen for the returned item.
	 */
	private void openGuestbook(final AppView view, final App app, final PetState model, ShopItem owner) {
		FriendsScreen gbList = new FriendsScreen(app, model, view,
				parent, owner, false, null);
		view.pushScreen(gbList);
	}

	/**
	 * Runs as the server callback for code 3: it first fetches the item's messages and pushes the
	 * guestbook view only once they have loaded.
	 */
	private void openFriendList(final App app, final AppView view, final PetState gameData, ShopItem owner) {
		app.serverClient.fetchMessages(owner, 0, new MessagesListener() {
			@Override
			public void onMessagesLoaded(ArrayList messages, int total) {
				GuestbookView gb = new GuestbookView(app, gameData, view, parent, owner, messages, total, null);
				view.pushScreen(gb);
			}
		});
	}

	private void openAccount(AppView view, App app, PetState gameData, ShopItem owner) {
		AccountScreen account = new AccountScreen(app, gameData, view, parent, owner);
		view.pushScreen(account);
	}

	@Override
	public void onTap(float x, float y) {
		// Copied into final locals so the lambdas and anonymous listeners below can capture them.
		final App app = this.app;
		final PetState gameData = this.gameData;
		final AppView view = this.view;
		app.musicPlayer.play(SoundPlayer.click);
		switch (type) {
			case 1:
				UpgradeGroup achievements = new UpgradeGroup(app, gameData, view, parent, 0);
				view.pushScreen(achievements);
				break;
			case 2:
			{
				IconRequest listener = gameData.listener;
				// With no listener the screen opens only after the server returns an item; a
				// non-null listener skips that round trip and opens the screen straight away.
				if (listener == null) {
					app.serverClient.requestShopItem(gameData, view, parent,
							item -> openGuestbook(view, app, gameData, item));
				} else {
					view.pushScreen(new FriendsScreen(app, gameData, view, parent, listener, false, null));
				}
			}
				break;
			case 3:
			{
				IconRequest listener2 = gameData.listener;
				if (listener2 == null) {
					app.serverClient.requestShopItem(gameData, view, parent,
							item -> openFriendList(app, view, gameData, item));
				} else {
					app.serverClient.fetchMessages(listener2, 0, new MessagesListener() {
						@Override
						public void onMessagesLoaded(ArrayList messages, int total) {
							// Reads gameData.listener again at load time rather than the captured
							// listener2, so it uses whatever owner the model holds when the
							// messages arrive.
							GuestbookView gb = new GuestbookView(app, gameData, view, parent, gameData.listener, messages, total, null);
							view.pushScreen(gb);
						}
					});
				}
			}
				break;
			case 4:
			{
				IconRequest listener2 = gameData.listener;
				if (listener2 == null) {
					app.serverClient.requestShopItem(gameData, view, parent,
							item -> openAccount(view, app, gameData, item));
				} else {
					// This branch relies on the listener being a ShopItem, since it is cast to one
					// here.
					AccountScreen account = new AccountScreen(app, gameData, view, parent, (ShopItem) listener2);
					view.pushScreen(account);
				}
			}
				break;
			case 5:
				SettingsDialog settings = new SettingsDialog(app, gameData, view, parent);
				view.pushScreen(settings);
				break;
			case 6:
				app.openUrl("http://help.example");
				break;
			case 7:
				GameSelectList games = new GameSelectList(app, gameData, view, parent, null);
				view.pushScreen(games);
				break;
			case 8:
				// Leaves the phone and reopens the game view for the model's current state code.
				app.showGameViewAsync(gameData.getStateCode(), gameData, null);
				break;
			case 9:
				view.pushScreen(new PhotoGallery(app, gameData, view, parent));
				break;
		}
	}
}
