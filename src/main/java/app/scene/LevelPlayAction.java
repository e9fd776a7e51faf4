/*
 * A shop item dialog for a scene level that previews the level on the outside view while the
 * dialog is open. When the dialog closes, it either restores the saved scene or commits the chosen
 * level as current.
 */
package app.scene;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class LevelPlayAction extends ShopItemDialog {

    public LevelPlayAction(App app, PetState gameData, OutsideView parentView, Screen parent, SceneLevel level) {
        super(app, gameData, parentView, parent, level, false);
    }

    /**
     * Before the base clear runs, the view is reset to the saved current level, which undoes the
     * preview made in getItemTitle.
     */
    @Override
    public void clearReceived() {
        ((OutsideView)view).setScene(gameData.scenes.currentLevel);
        super.clearReceived();
    }

    @Override
    protected String getItemTitle(ShopItem2 item) {
        // Besides returning the title, this switches the outside view to the level, so opening the
        // dialog previews it.
        SceneLevel level = (SceneLevel)item;

        ((OutsideView)view).setScene(level);

        return level.getTitle();
    }

    @Override
    protected void finishPurchase(ShopItem2 item, boolean purchased) {
        // Only a change of level updates currentLevel and sets levelUpPending; choosing the same
        // level again leaves both unchanged.
        if (gameData.scenes.currentLevel != item) {
            gameData.scenes.currentLevel = (SceneLevel)item;
            gameData.levelUpPending = true;
        }

        ((OutsideView)view).setScene(gameData.scenes.currentLevel);
        super.finishPurchase(item, purchased);
    }
}
