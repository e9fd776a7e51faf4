/*
 * Row for one multiplayer match, showing the opponent's name, a colored status line from
 * MatchState, an optional avatar and a bottom divider. A tap loads the match from the server and,
 * once that finishes, opens the game type's match screen. The avatar is set later by loadIcon, so
 * draw skips it while it is still null.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class MatchPlayerView extends Widget
{
	private MatchState state;
	private OutlinedText nameLabel;
	private OutlinedText statusLabel;
	private Sprite icon;
	private float lineY;
	private Paint linePaint;

	public MatchPlayerView(ListDialog dialog, MatchState state)
	{
		super(dialog, 440, 100);
		this.state = state;

		nameLabel = new OutlinedText(state.player.title, 28, -1, 6, 0xFF000000, dialog.app.font);
		nameLabel.setPosition(110 * scale, height / 2f);

		// Status text and color are computed once, so later changes to the state only appear in a
		// newly built row.
		statusLabel = new OutlinedText(state.getStatusText(), 20, state.getStatusColor(), 6, 0xFF000000, dialog.app.font);
		statusLabel.setPosition(nameLabel.textX, nameLabel.textY + (30 * scale));

		linePaint = new Paint();
		linePaint.setColor(0xFF333333);
		// The divider sits one scaled unit above the bottom edge.
		lineY = height - scale;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (icon != null) icon.draw(canvas);
		nameLabel.draw(canvas);
		statusLabel.draw(canvas);
		canvas.drawLine(0, lineY, width, lineY, linePaint);
	}

	@Override
	public void update(double delta)
	{

	}

	@Override
	public void onTap(float x, float y)
	{
		app.musicPlayer.play(SoundPlayer.click);
		app.serverClient.loadMatch(state, new Callback() {
			@Override
			public void onDone()
			{
				// Shows the screen on whichever view is current when loading finishes.
				app.currentView.showScreen(MatchPlayerView.this.state.game.getGameType().createMatchScreen(app, gameData, view, parent, MatchPlayerView.this.state));
			}
		});
	}

	public void loadIcon()
	{
		Bitmap iconB = state.player.renderBitmap(height);
		// A null bitmap leaves icon null, and the row is then drawn without an avatar.
		if (iconB != null)
		{
			icon = new Sprite(iconB);
			icon.setPosition(50 * scale, 50 * scale);
		}
	}
}
