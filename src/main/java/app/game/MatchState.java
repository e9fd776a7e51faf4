/*
 * Client-side record of one match against another player. Its helpers compare winnerIndex and
 * turnIndex with this player's playerIndex. getStatusText and getStatusColor branch the same way:
 * draw, win or loss once finished, and my turn or the opponent's while running.
 */
package app.game;

import android.content.res.Resources;

import me.pou.apq.App;
import me.pou.apq.R;

import app.games.GameSave;
import app.server.api.IconRequest;

public class MatchState
{
	public GameSave game;
	public int row;
	public int count;
	public int playerIndex;
	public IconRequest player;
	public int movesLeft;
	public int turnIndex;
	public int tag;
	public boolean finished;
	public boolean gaveUp;
	public int winnerIndex;
	public int turnCount;
	public String message;

	public MatchState(GameSave game, int row, int playerIndex, IconRequest player, int movesLeft, int turnIndex, int tag, boolean finished, boolean gaveUp, int winnerIndex, int turnCount)
	{
		this.game = game;
		this.row = row;
		this.playerIndex = playerIndex;
		this.player = player;
		this.movesLeft = movesLeft;
		this.turnIndex = turnIndex;
		this.tag = tag;
		this.finished = finished;
		this.gaveUp = gaveUp;
		this.winnerIndex = winnerIndex;
		this.turnCount = turnCount;
		this.message = "";
	}

	public String getStatusText()
	{
		Resources res = App.getAppInstance().getResources();
		// Finished matches are checked for a draw before a win, so winnerIndex 0 always reads as a
		// draw.
		if (finished)
		{
			if (isDraw())
			{
				return res.getString(R.string.game_nobody_wins);
			}
			else if (isWinner())
			{
				return res.getString(R.string.game_you_win) + (gaveUp ? (" (" + res.getString(R.string.game_gaveup) + ")") : "");
			}
			else
			{
				// The # in the resource is replaced by the opponent's title. The gave-up note is
				// appended to both the win and the loss text.
				return res.getString(R.string.game_x_wins).replace("#", player.title) + (gaveUp ? (" (" + res.getString(R.string.game_gaveup) + ")") : "");
			}
		}
		else
		{
			return isMyTurn() ? res.getString(R.string.game_your_turn) : res.getString(R.string.game_x_turn).replace("#", player.title);
		}
	}

	/**
	 * Grey for a draw, green for a win, red for a loss, light blue on my turn and white while
	 * waiting.
	 */
	public int getStatusColor()
	{
		if (finished)
		{
			if (isDraw())
			{
				return 0xFFCCCCCC;
			}
			else if (isWinner())
			{
				return 0xFF80FF80;
			}
			else
			{
				return 0xFFFF8080;
			}
		}
		else
		{
			return isMyTurn() ? 0xFF80D4FF : 0xFFFFFFFF;
		}
	}

	public boolean isWinner()
	{
		return finished && winnerIndex == playerIndex;
	}

	public boolean isMyTurn()
	{
		return !finished && turnIndex == playerIndex;
	}

	public boolean isLowMoves()
	{
		// True on my turn with 2 or fewer moves left; for example, movesLeft 2 gives true and 3
		// gives false.
		return !finished && isMyTurn() && movesLeft <= 2;
	}

	public boolean isDraw()
	{
		// winnerIndex 0 marks a finished match that nobody won.
		return finished && winnerIndex == 0;
	}

	/**
	 * Copies each constructor field, sharing the same game and player objects; message starts
	 * empty again.
	 */
	public MatchState(MatchState state)
	{
		this.game = state.game;
		this.row = state.row;
		this.playerIndex = state.playerIndex;
		this.player = state.player;
		this.movesLeft = state.movesLeft;
		this.turnIndex = state.turnIndex;
		this.tag = state.tag;
		this.finished = state.finished;
		this.gaveUp = state.gaveUp;
		this.winnerIndex = state.winnerIndex;
		this.turnCount = state.turnCount;
		this.message = "";
	}
}
