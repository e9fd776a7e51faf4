/*
 * Describes each game by its numeric id, the getCount value that every method here switches on. It
 * answers whether a game is multiplayer, landscape, pausable or timed, and gives its music, store
 * id, name, icon and reward. createState builds the GameSave subtype that holds a game's stats,
 * createGameView builds the running view, and createPlayScreen or createSpecialScreen build the
 * screen around it. Ids without a case fall to a default: 0, null, an empty name or a
 * GameOverDialog. Several methods only forward to others under different names.
 */
package app.games;

import android.graphics.Bitmap;

import app.callback.Callback;
import app.fourpous.FourPousItemAction;
import app.game.MatchState;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.items.RandomNamedItem;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.Screen;

import puzzle.flood.FloodBoard;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.game.GameInfo;
import me.pou.apq.game.GameOverDialog;
import me.pou.apq.game.GameView;
import me.pou.apq.game.beachvolley.BeachVolleyConfig;
import me.pou.apq.game.beachvolley.BeachVolleyGame;
import me.pou.apq.game.beachvolley.BeachVolleyMode;
import me.pou.apq.game.beachvolley.BeachVolleyView;
import me.pou.apq.game.cliffdash.CliffDashView;
import me.pou.apq.game.cliffjump.CliffJumpView;
import me.pou.apq.game.cliffjump.SkateboardOverlay;
import me.pou.apq.game.cloudpass.CloudPassView;
import me.pou.apq.game.colormatch.ColorMatchView;
import me.pou.apq.game.colortap.ColorTapView;
import me.pou.apq.game.connect.ConnectView;
import me.pou.apq.game.connect2.Connect2View;
import me.pou.apq.game.findpou.FindPouView;
import me.pou.apq.game.fooddrop.FoodDropView;
import me.pou.apq.game.foodswap.FoodSwapView;
import me.pou.apq.game.freefall.FreeFallView;
import me.pou.apq.game.hilldrive.HillDriveView;
import me.pou.apq.game.hilldrive.VehicleMenu;
import me.pou.apq.game.hoops.HoopsView;
import me.pou.apq.game.jetpou.JetPouView;
import me.pou.apq.game.matchtap.MatchTapView;
import me.pou.apq.game.memory.MemoryView;
import me.pou.apq.game.petwalk.PetWalkGame;
import me.pou.apq.game.petwalk.PetWalkView;
import me.pou.apq.game.poupopper.PouPopperView;
import me.pou.apq.game.pousounds.PouSoundsView;
import me.pou.apq.game.sadtap.SadTapView;
import me.pou.apq.game.skyhop.SkyHopDescriptor;
import me.pou.apq.game.skyhop.SkyHopGameView;
import me.pou.apq.game.skyjump.SkyJumpView;
import me.pou.apq.game.starpopper.StarPopperView;
import me.pou.apq.game.sudoku.SudokuStats;
import me.pou.apq.game.sudoku.SudokuView;
import me.pou.apq.game.sudoku.SudokuWinScreen;
import me.pou.apq.game.tumble.TumbleView;
import me.pou.apq.game.waterhop.WaterHopGameView;
import me.pou.apq.game.waterhop.WaterhopFactory;
import me.pou.apq.game.wordfind.WordFindView;
import me.pou.apq.outside.OutsideView;

public class GameType extends ItemSlot {

    /**
     * Has no parent slot; the id passed in is the value every other method switches on.
     */
    public GameType(int count) {
        super(null, count);
    }

    /**
     * Ids 8 and 9 also get the match screens in createSpecialScreen, and GameSelectList removes
     * them when the age gate is on.
     */
    public boolean isMultiplayer() {
        return getCount() == 8 || getCount() == 9;
    }

    public boolean isFalling() {
        return getCount() == 2 || getCount() == 3 || getCount() == 27;
    }

    public boolean usesMusicToggle() {
        int count = getCount();
        // True only for ids 19, 20, 24 and 31, and only while App.hasSeenIntro is false.
        return (count == 19 || count == 20 || count == 24 || count == 31) && !App.hasSeenIntro;
    }

    /**
     * Returns a raw resource id, and several games share a track. Ids 6, 8, 9, 15 and 18 have no
     * case and return 0.
     */
    public int getMusicRes() {
        switch (getCount()) {
            case 1: return R.raw.music_food;
            case 2: return R.raw.music_jump;
            case 3: case 16: case 27: return R.raw.music_fall;
            case 4: case 11: return R.raw.music_jolly;
            case 5: case 12: return R.raw.music_match;
            case 7: case 26: case 29: return R.raw.music_popper;
            case 10: case 13: return R.raw.music_guess;
            case 14: case 17: case 22: case 25: return R.raw.music_morning;
            case 19: case 20: return R.raw.music_hop;
            case 21: case 24: return R.raw.music_hills;
            case 23: case 28: case 32: return R.raw.music_soft;
            case 30: return R.raw.music_swap;
            case 31: return R.raw.music_country;
            default: return 0;
        }
    }

    public boolean usesLandscape() {
        int count = getCount();
        // True for ids 16, 17, 19 to 22, 24 to 26 and 31. GameSelectItem uses a false result to
        // send a multiplayer game through showGameViewAsync when the view is wider than tall.
        if (count != 16 && count != 17 && count != 19 && count != 20 && count != 21 && count != 22 && count != 24 && count != 25 && count != 26) {
            if (count != 31) {
                return false;
            }
        }
        return true;
    }

    public boolean supportsPause() {
        int count = getCount();
        // Only ids 8, 9, 28 and 31 report no pause.
        return count != 8 && count != 9 && count != 28 && count != 31;
    }

    public boolean allowsRetry() {
        int count = getCount();
        // False for ids 8, 9, 15 and 18. GameSelectItem then starts a single-player game through
        // showAdThenStart instead of showGameView.
        return (count == 8 || count == 9 || count == 15 || count == 18) ? false : true;
    }

    public boolean hasTimeLimit() {
        int count = getCount();
        // Ids 4, 5, 11 to 14, 23, 30 and 32 return false; every other value returns true,
        // including ids with no game.
        return (count == 4 || count == 5 || count == 23 || count == 30 || count == 32
                || count == 11 || count == 12 || count == 13 || count == 14) ? false : true;
    }

    /**
     * Always false for a GameType that does not override it, so GameSelectList adds no hidden
     * weight to such games.
     */
    public boolean isHidden() {
        return false;
    }

    /**
     * Acts only for ids 15 and 18, passing 4, 1 or 4, 2 to the outside view. If an OutsideView is
     * already current, it changes that view's state and shows the play screen at once. Otherwise
     * it opens the outside view and shows the screen from the callback on the new app.currentView.
     * Every other id does nothing.
     */
    public void showAdThenStart(final App app, final PetState data, final GameSave save) {
        int count = getCount();
        if (count == 15) {
            if (app.currentView instanceof OutsideView) {
                ((OutsideView) app.currentView).changeState(4, 1);
                app.currentView.showScreen(createPlayScreen(app, data, app.currentView, save, null));
            } else {
                app.openOutside(4, 1, data, new Callback() {
                    @Override
                    public void onDone() {
                        app.currentView.showScreen(createPlayScreen(app, data, app.currentView, save, null));
                    }
                });
            }
        } else if (count == 18) {
            if (app.currentView instanceof OutsideView) {
                ((OutsideView) app.currentView).changeState(4, 2);
                app.currentView.showScreen(createPlayScreen(app, data, app.currentView, save, null));
            } else {
                app.openOutside(4, 2, data, new Callback() {
                    @Override
                    public void onDone() {
                        app.currentView.showScreen(createPlayScreen(app, data, app.currentView, save, null));
                    }
                });
            }
        }
    }

    /**
     * Ids 28 and 31 get their own GameSave subclasses; every other id gets a plain GameSave in the
     * given manager.
     */
    public GameSave createState(GameState manager) {
        if (getCount() == 28) {
            return new SudokuStats(this, manager);
        } else if (getCount() == 31) {
            return new BeachVolleyConfig(this, manager);
        } else {
            return new GameSave(this, manager);
        }
    }

    /**
     * Store ids mostly rise by 10 in id order, but 3 and 4 are swapped: 3 gives 540 and 4 gives
     * 530. Ids 8, 9, 28 and 31 have no case and return 0.
     */
    public int getStoreId() {
        switch (getCount()) {
            case 1: return 510;
            case 2: return 520;
            case 3: return 540;
            case 4: return 530;
            case 5: return 550;
            case 6: return 560;
            case 7: return 570;
            case 10: return 580;
            case 11: return 590;
            case 12: return 600;
            case 13: return 610;
            case 14: return 620;
            case 15: return 630;
            case 16: return 640;
            case 17: return 650;
            case 18: return 660;
            case 19: return 670;
            case 20: return 680;
            case 21: return 690;
            case 22: return 700;
            case 23: return 710;
            case 24: return 720;
            case 25: return 730;
            case 26: return 740;
            case 27: return 750;
            case 29: return 760;
            case 30: return 770;
            case 32: return 780;
            default: return 0;
        }
    }

    /**
     * The returned name also forms the icon path in getIcon; an id without a case gets an empty
     * name.
     */
    public String getName() {
        switch (getCount()) {
            case 1: return "Food Drop";
            case 2: return "Sky Jump";
            case 3: return "Free Fall";
            case 4: return "Color Match";
            case 5: return "Sad Tap";
            case 6: return "Pou Sounds";
            case 7: return "Pou Popper";
            case 8: return "Tic Tac Pou";
            case 9: return "Four Pous";
            case 10: return "Find Pou";
            case 11: return "Match Tap";
            case 12: return "Color Tap";
            case 13: return "Memory";
            case 14: return "Connect";
            case 15: return "Goal";
            case 16: return "Cloud Pass";
            case 17: return "Cliff Jump";
            case 18: return "Pool";
            case 19: return "Water Hop";
            case 20: return "Sky Hop";
            case 21: return "Hill Drive";
            case 22: return "Cliff Dash";
            case 23: return "Word Find";
            case 24: return "Pet Walk";
            case 25: return "Jet Pou";
            case 26: return "Hoops";
            case 27: return "Tumble";
            case 28: return "Sudoku";
            case 29: return "Star Popper";
            case 30: return "Food Swap";
            case 31: return "Beach Volley";
            case 32: return "Connect 2";
            default: return "";
        }
    }

    public Bitmap getIcon() {
        // The icon file is looked up by the game's display name, so a change in getName also
        // changes which file is loaded.
        return MiscUtils.loadBitmap("icons/games/" + getName() + ".png");
    }

    /**
     * Ids 8, 9, 28 and 31 have no case and return 0; several games share values, such as 50 for
     * ids 1, 2, 3 and 27.
     */
    public int getReward() {
        switch (getCount()) {
            case 1:
            case 2:
            case 3:
            case 27:
                return 50;
            case 10:
            case 15:
            case 18:
                return 10;
            case 12:
                return 75;
            case 23:
                return 20;
            case 30:
                return 25;
            case 13:
                return 1500;
            case 16:
            case 19:
            case 20:
            case 24:
                return 100;
            case 32:
                return 200;
            case 17:
                return 200;
            case 21:
                return 75;
            case 22:
                return 200;
            case 14:
                return 20;
            case 5:
                return 25;
            case 26:
                return 40;
            case 25:
                return 30;
            case 6:
                return 10;
            case 4:
                return 150;
            case 7:
            case 11:
                return 500;
            case 29:
                return 600;
            default:
                return 0;
        }
    }

    public int getCategory() {
        return 1;
    }

    /**
     * Covers every id from 1 to 32 except 8, 9, 15 and 18, which return null; GameSelectItem shows
     * those ids through createPlayScreen instead.
     */
    public GameView createGameView(App app, PetState manager, GameSave s) {
        switch (getCount()) {
            case 1: return new FoodDropView(app, manager, s);
            case 2: return new SkyJumpView(app, manager, s);
            case 3: return new FreeFallView(app, manager, s);
            case 5: return new SadTapView(app, manager, s);
            case 7: return new PouPopperView(app, manager, s);
            case 4: return new ColorMatchView(app, manager, s);
            case 6: return new PouSoundsView(app, manager, s);
            case 10: return new FindPouView(app, manager, s);
            case 12: return new ColorTapView(app, manager, s);
            case 11: return new MatchTapView(app, manager, s);
            case 14: return new ConnectView(app, manager, s);
            case 16: return new CloudPassView(app, manager, s);
            case 13: return new MemoryView(app, manager, s);
            case 17: return new CliffJumpView(app, manager, s);
            case 19: return new WaterHopGameView(app, manager, s);
            case 20: return new SkyHopGameView(app, manager, s);
            case 22: return new CliffDashView(app, manager, s);
            case 29: return new StarPopperView(app, manager, s);
            case 27: return new TumbleView(app, manager, s);
            case 30: return new FoodSwapView(app, manager, s);
            case 28: return new SudokuView(app, manager, s);
            case 31: return new BeachVolleyView(app, manager, s);
            case 21: return new HillDriveView(app, manager, s);
            case 23: return new WordFindView(app, manager, s);
            case 24: return new PetWalkView(app, manager, s);
            case 25: return new JetPouView(app, manager, s);
            case 26: return new HoopsView(app, manager, s);
            case 32: return new Connect2View(app, manager, s);
            default: return null;
        }
    }

    /**
     * Ids 17 and 22 share SkateboardOverlay, and 28, 31 and 21 each get their own screen. Every
     * other id, including those GameSelectItem opens this way, gets a GameOverDialog. The calls in
     * this class all pass a null info.
     */
    public Screen createPlayScreen(App app, PetState data, AppView view, GameSave save, GameInfo info) {
        if (getCount() == 17 || getCount() == 22) {
            return new SkateboardOverlay(app, data, view, save, info);
        } else if (getCount() == 28) {
            return new SudokuWinScreen(app, data, view, save, info);
        } else if (getCount() == 31) {
            return new BeachVolleyGame(app, data, view, save, info);
        }
        if (getCount() == 21) {
            return new VehicleMenu(app, data, view, save, info);
        }
        return new GameOverDialog(app, data, view, save, info);
    }

    // Other names the callers use for createGameView, usesLandscape, createPlayScreen and
    // createSpecialScreen.
    public GameView createView(App app, PetState manager, GameSave s) {
        return createGameView(app, manager, s);
    }

    public boolean isLandscape() {
        return usesLandscape();
    }

    public Screen createMenuScreen(App app, PetState data, AppView view, GameSave save, GameInfo info) {
        return createPlayScreen(app, data, view, save, info);
    }

    public Screen createMenu(App app, PetState data, AppView view, GameSave save, GameInfo info) {
        return createPlayScreen(app, data, view, save, info);
    }

    public Screen createDialog(App app, PetState data, AppView view, GameSave save, GameInfo info) {
        return createPlayScreen(app, data, view, save, info);
    }

    /**
     * Forwards to createSpecialScreen, so ids other than 8 and 9 get null.
     */
    public Screen createMatchScreen(App app, PetState data, AppView view, Screen parentScreen,
                                    MatchState gameState) {
        return createSpecialScreen(app, data, view, parentScreen, gameState);
    }

    /**
     * Every GameType reports the same type code, whatever its id.
     */
    @Override
    public int getType() {
        return 9;
    }

    /**
     * Game slots carry no coin price, whatever item is passed.
     */
    @Override
    public int getCoinPrice(ShopItem state) {
        return 0;
    }

    /**
     * The cash price is 1 for every game slot, whatever item is passed.
     */
    @Override
    public int getCashPrice(ShopItem state) {
        return 1;
    }

    /**
     * Only ids 19, 20, 24 and 31 have a helper; every other id returns null.
     */
    public RandomNamedItem createHelper(App app, PetState data, GameSave save) {
        switch (getCount()) {
            case 20: return new SkyHopDescriptor(app, data, save);
            case 19: return new WaterhopFactory(app, data, save);
            case 24: return new PetWalkGame(app, data, save);
            case 31: return new BeachVolleyMode(app, data, save);
        }
        return null;
    }

    public Screen createSpecialScreen(App app, PetState data, AppView view, Screen parentScreen,
                                      MatchState gameState) {
        // Id 8 builds a FloodBoard with its title and fixed arguments 3, 3, 3, 20, and id 9 builds
        // a FourPousItemAction. Both receive the given MatchState.
        if (getCount() == 8) {
            return new FloodBoard(app, data, view, parentScreen, "Tic Tac Pou", 3, 3, 3, 20, gameState);
        } else if (getCount() == 9) {
            return new FourPousItemAction(app, data, view, parentScreen, gameState);
        }
        return null;
    }

    /**
     * Version of the match data that the turn-based games (8 and 9) send with each turn; their data
     * has had one format so far.
     */
    public int getVersion() {
        return 1;
    }

    /**
     * Lowest score kept as a best score for the leaderboards: a game that ended without scoring
     * has none.
     */
    public int getMinScore() {
        return 1;
    }
}
