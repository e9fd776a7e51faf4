/*
 * Extends GameOverDialog with a button that cycles the difficulty stored in BeachVolleyConfig.
 * After a game it also adds a second title showing the score and reached level. The gameSave
 * passed in must be a BeachVolleyConfig. After a game, gameInfo.extra must be a BeachVolleyLevel.
 * The second title is drawn only while the chosen difficulty still equals the one the dialog
 * opened with, so cycling the difficulty hides the result until it cycles back.
 */
package me.pou.apq.game.beachvolley;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.games.GameSave;
import app.ui3.OutlinedText;
import app.ui3.TextButton;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.game.GameInfo;
import me.pou.apq.game.GameOverDialog;

public class BeachVolleyGame extends GameOverDialog{

	private BeachVolleyConfig config;
	private TextButton difficultyButton;
	private OutlinedText titleText2;
	private int difficulty, startDifficulty;
	
	public BeachVolleyGame(App app, PetState gameData, AppView view, GameSave gameSave, GameInfo gameInfo){
		super(app, gameData, view, gameSave, gameInfo);
		config = (BeachVolleyConfig)gameSave;

		difficulty = config.difficulty.getValue();
		difficultyButton = new TextButton(config.getDifficultyName(), 27, 0xff4ef5ff, app.font, buttonWidth());

		float titleWidth = 230*scale;

		if (gameOver){
			// startDifficulty is recorded only after a game; it is the value draw compares
			// against.
			startDifficulty = difficulty;

			titleText2 = new OutlinedText(gameInfo.score + " - " + ((BeachVolleyLevel)gameInfo.extra).level,
				45, 0xffffffff, 6, 0xff000000, app.font, titleWidth);
			titleText2.setAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public void draw(Canvas c){
		super.draw(c);

		difficultyButton.draw(c);

		// The difficulty check hides the score line as soon as the player picks another
		// difficulty.
		if (gameOver && difficulty == startDifficulty){
			titleText2.draw(c);
		}
	}

	@Override
	public boolean onTouch(float x, float y){
		// The difficulty button is checked only when the parent dialog did not take the tap.
		if (!super.onTouch(x, y)){
			if (difficultyButton.contains(x, y)){
				app.musicPlayer.play(SoundPlayer.click);

				// Cycling changes the config itself, so the new level is what config.save would
				// write.
				difficulty = config.cycleDifficulty();
				difficultyButton.setText(config.getDifficultyName());
			}
		}

		return false;
	}

	@Override
	public void hasGathered(){
		super.hasGathered();

		float height = bottom - top;
		boolean showIcon = app.canShowAds();

		if (gameOver){
			// The title and coins sit slightly higher when app.canShowAds is true, at 0.46 and
			// 0.54 of the height instead of 0.49 and 0.59.
			titleText2.setPosition(centerX, top + height*((showIcon) ? 0.46f : 0.49f));
		}

		if (coins > 0){
			layoutCoins(top + height*((showIcon) ? 0.54f : 0.59f));
		}

		// The difficulty button sits at the left padding, vertically centred on the play-again
		// button.
		difficultyButton.setPosition(padding, playAgainButton.getCenterY() - difficultyButton.height / 2);
	}
	
	@Override
	protected float buttonWidth(){
		// This width is given to the difficulty button in the constructor.
		return 210*scale;
	}
	
}
