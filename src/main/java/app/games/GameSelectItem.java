/*
 * Shows one game as an icon with a caption in the game picker. On a tap it records the game's
 * place in the play order and starts it the way its GameType calls for. The widget begins with a
 * null image and an empty label; GameSelectList fills them later by calling loadResources on a
 * background thread.
 */
package app.games;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class GameSelectItem extends CaptionedImage {
    private GameSave state;

    /**
     * Static accessor used inside the anonymous Callback in onTap to reach this item's save after
     * the asynchronous view switch.
     */
    static GameSave getState(GameSelectItem w) {
        return w.state;
    }

    public GameSelectItem(ListDialog parent, GameSave s) {
        super(parent, null, "");
        this.state = s;
    }

    /**
     * Called by GameSelectList from its background thread; both the icon and the label come from
     * the save's GameType.
     */
    public void loadResources() {
        setImage(state.getGameType().getIcon());
        setLabel(state.getGameType().getName());
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // move this game to the front of the recently played order
        if (gameData.coinMigrator.scale == 0 || state.pendingOrder != gameData.coinMigrator.scale) {
            state.pendingOrder = ++gameData.coinMigrator.scale;
        }
        final GameType type = state.getGameType();
        // A multiplayer game shows its play screen directly. When the game is not landscape and
        // the view is wider than tall, it first goes through showGameViewAsync, and the callback
        // shows the screen on app.currentView as it stands after the switch.
        if (type.isMultiplayer()) {
            if (!type.usesLandscape() && view.width > view.height) {
                app.showGameViewAsync(4, gameData, new Callback() {
                    @Override
                    public void onDone() {
                        app.currentView.showScreen(type.createPlayScreen(app, gameData, app.currentView, getState(GameSelectItem.this), null));
                    }
                });
            } else {
                view.showScreen(type.createPlayScreen(app, gameData, view, state, null));
            }
        } else {
            // Only single-player games reach here, so a false allowsRetry means id 15 or 18, the
            // two ids showAdThenStart acts on.
            if (type.allowsRetry()) {
                app.showGameView(state, gameData);
            } else {
                type.showAdThenStart(app, gameData, state);
            }
        }
    }
}
