/*
 * Shows a pause overlay with resume, settings, quit and, when allowed, restart buttons stacked in
 * a centred column, plus a game-list icon in the top-left corner. The constructor creates the
 * buttons; hasGathered places them once the screen's bounds and scale are known; draw paints them;
 * onTouch sends each tap to the first control that contains it. The restart button is created only
 * for single-player games or for the host of a multiplayer game. Otherwise it stays null, so draw,
 * onTouch and hasGathered all test for null before using it.
 */
package me.pou.apq.game;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.games.GameSelectList;
import app.graphics.MiscUtils;
import app.ui2.Screen;
import app.ui3.Sprite;
import app.ui3.TextButton;
import me.pou.apq.App;
import me.pou.apq.R;
import ui.settings.SettingsDialog;

public class PauseMenu extends Screen {

	private TextButton resumeButton, restartButton, settingsButton, quitButton;
	protected Sprite icon;

	public PauseMenu(App app, PetState gameData, GameView view){
	    super(app, gameData, view, null, true);
		
		resumeButton = new TextButton(App.getStringOrEmpty(R.string.resume), 30, 0xff00ff00, app.font);
	    settingsButton = new TextButton(App.getStringOrEmpty(R.string.settings), 30, 0xff4ef5ff, app.font);

	    // Non-hosts in a multiplayer game get no restart button, and the field stays null for the
	    // life of this menu.
	    if (!view.isMultiplayerGame() || view.isHostPlayer()){
            restartButton = new TextButton(App.getStringOrEmpty(R.string.restart), 30, 0xffffff00, app.font);    
        }
	    
	    quitButton = new TextButton(App.getStringOrEmpty(R.string.quit), 30, 0xffff5858, app.font);
        icon = new Sprite(MiscUtils.loadAssetBitmap("icons/games.png"));
	}

	@Override
	public void draw(Canvas c){
		super.draw(c);
		resumeButton.draw(c);
		settingsButton.draw(c);
		if (restartButton != null){
			restartButton.draw(c);
		}
		quitButton.draw(c);
		icon.draw(c);
	}

	@Override
	public void createChildren(){}

	@Override
	public void update(double delta){}

	@Override
	public boolean onTouch(float x, float y){
		if (resumeButton.contains(x, y)){
			app.musicPlayer.play(SoundPlayer.click);
			// Resume plays the click and then goes through the view's back handling; this menu
			// does not close itself.
			view.handleBackPressed();
			return true;
		}
		
		if (settingsButton.contains(x, y)){
			app.musicPlayer.play(SoundPlayer.click);
	    	// The settings dialog is given this menu as its last argument.
	    	view.showScreen(new SettingsDialog(app, gameData, view, this));
			return true;
		}

		if (restartButton != null && restartButton.contains(x, y)){
			app.musicPlayer.play(SoundPlayer.click);
			// Restart calls startGame for a multiplayer game and startSinglePlayer otherwise.
			if (((GameView)view).isMultiplayerGame()){
    			((GameView)view).startGame();

    		} else{
    			((GameView)view).startSinglePlayer();
    		}
			return true;
		}
		
		if (quitButton.contains(x, y)){
			app.musicPlayer.play(SoundPlayer.click);
			((GameView)view).quitGame();
			return true;
		}

		// The icon is tested after every button, so a tap that falls on both goes to the button.
		if (icon.pressAt(x, y, false)){
			app.musicPlayer.play(SoundPlayer.click);
	    	view.showScreen(new GameSelectList(app, gameData, view, this, null));
			return true;
		}
		
		// Returning false tells the caller that no control here took the tap.
		return false;
	}

	@Override
	public void onResize(float width, float height, float fullWidth, float fullHeight){}

	@Override
	public void onDrag(float x, float y){}
	
	@Override
	public void hasGathered(){
		super.hasGathered();

		// With the restart button present, the column starts 45*scale higher, which is half of one
		// spacing step. At scale 1 with centerY 400, the tops are 230, 320, 410 and 500; without
		// restart they are 275, 365 and 455.
		float startY = (restartButton != null) ? 170 : 125;
		float spacing = 90*scale;
		
		resumeButton.setPosition(centerX - resumeButton.width / 2, centerY - startY*scale);
		settingsButton.setPosition(centerX - settingsButton.width / 2, resumeButton.getTop() + spacing);

		if (restartButton != null){
			restartButton.setPosition(centerX - restartButton.width / 2, settingsButton.getTop() + spacing);
			quitButton.setPosition(centerX - quitButton.width / 2, restartButton.getTop() + spacing);

		} else{
			quitButton.setPosition(centerX - quitButton.width / 2, settingsButton.getTop() + spacing);
		}

		// The icon is pinned near the screen's top-left corner, 15*scale in from the left and
		// 10*scale down from the top.
		icon.teleportTo(left + 15*scale, top + 10*scale);
	}
}
