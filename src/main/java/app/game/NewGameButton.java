/*
 * Button that starts a new match. It opens the friends screen to pick an opponent and asks the
 * server to start a match with that friend. It then opens the match screen and inserts a row for
 * the match into the list.
 */
package app.game;

import friends.FriendsScreen;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class NewGameButton extends TextImageWidget
{
	private GameSave game;

	public NewGameButton(ListDialog dialog, GameSave game)
	{
		super(dialog, 440, 100, App.getStringOrEmpty(R.string.new_game), MiscUtils.loadAssetBitmap("icons/more.png"), true);
		this.game = game;
	}

	@Override
	public void onTap(float x, float y)
	{
		this.app.musicPlayer.play(SoundPlayer.click);

		this.view.showScreen(new FriendsScreen(this.app, this.gameData, this.view, this.parent, this.gameData.listener, true, new IconCallback() {
			@Override
			public void onRendered(IconRequest data)
			{
				// Runs once the chosen friend's icon request is rendered, and that request becomes
				// the opponent.
				NewGameButton.this.app.serverClient.startMatch(data, NewGameButton.this.game, new MatchCallback() {
					@Override
					public void onMatch(MatchState state)
					{
						NewGameButton.this.app.currentView.showScreen(NewGameButton.this.game.getGameType().createMatchScreen(NewGameButton.this.app, NewGameButton.this.gameData, NewGameButton.this.view, NewGameButton.this.parent, state));
						// parent is the match list; index 1 puts the new row right after this
						// button and above the older matches.
						MatchPlayerView view = new MatchPlayerView(NewGameButton.this.parent, state);
						NewGameButton.this.parent.insertItemAt(view, 1);
						// The icon loads right here, not in the background task that the list's
						// reset uses.
						view.loadIcon();
					}
				});
			}
		}));
	}
}
