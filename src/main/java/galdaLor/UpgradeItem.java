/*
 * Captioned tile for one achievement group: the caption comes from Challenge.nameKey and the image
 * from loadIcon, and a tap plays a click before opening the next screen. loadIcon tries the fixed
 * groups, then games by store id, then food categories by the texture row of their first item. It
 * returns null when nothing matches.
 */
package galdaLor;

import android.graphics.Bitmap;

import app.audio.SoundPlayer;
import app.food.FoodCategory;
import app.food.FoodItem;
import app.food.FoodSceneConfig;
import app.games.GameType;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import challenge.ChallengeScreen;

/**
 * A tile of the achievements lists: the two folders (1000 and 5000) open another UpgradeGroup,
 * every other group opens the list of its tiers.
 */
public class UpgradeItem extends CaptionedImage {
	private int group;

	public UpgradeItem(ListDialog parent, int group) {
		super(parent, loadIcon(group), parent.app.getLocalizedName(Challenge.nameKey(group)));
		this.group = group;
	}

	/**
	 * A game's group shows the game's icon and a food row its category's picture; the folders
	 * and the care groups show their shop's icon.
	 */
	private static Bitmap loadIcon(int group) {
		switch (group) {
			case 1000:
			// The overall food rows 100 and 110 reuse the food shop icon rather than a category
			// picture.
			case 100:
			case 110:
				return MiscUtils.loadAssetBitmap("icons/shops/food.png");
			case 5000:
				return MiscUtils.loadAssetBitmap("icons/games.png");
			case 200:
				return MiscUtils.loadAssetBitmap("icons/shops/soaps.png");
			case 300:
				return MiscUtils.loadAssetBitmap("icons/shops/potions.png");
			case 400:
				return MiscUtils.loadAssetBitmap("icons/shops/lamps.png");
			case 800:
				return MiscUtils.loadAssetBitmap("icons/shops/flowers.png");
		}
		// A game match is tried before the food rows, so it wins when both would apply.
		GameType game = Challenge.findGame(group);
		if (game != null)
			return game.getIcon();
		for (Object o : new FoodSceneConfig().getRootGroups()) {
			FoodCategory category = (FoodCategory) o;
			// Each category is matched by its first item only, so its item list must not be empty.
			if (((FoodItem) category.getItems().get(0)).getTextureRow() == group)
				return MiscUtils.loadAssetBitmap("food/" + category.getImageName() + ".png");
		}
		return null;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		if (group == 1000 || group == 5000)
			view.showScreen(new UpgradeGroup(app, gameData, view, parent, group));
		else
			view.showScreen(new ChallengeScreen(app, gameData, view, parent, group));
	}
}
