/*
 * Builds and runs the panel for one saved game, either after a round ends (a GameInfo result is
 * passed) or before playing (it is null). For a result, the constructor records a new best,
 * submits the score and prepares the coin and rewarded-video widgets. For a preview, it shows the
 * stored best score and the game description. hasGathered places each widget from the panel
 * bounds, and getCost applies achievements and XP and fills the challenge progress icon. onTouch
 * routes taps to replaying, multiplayer, sharing, leaderboards, challenges, help, coin videos, the
 * game list or leaving. Widgets that were not created stay null and are skipped.
 */
package me.pou.apq.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Layout;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;
import me.pou.apq.outside.OutsideView;

import app.ui2.Dialog2;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import app.ui3.WrappedText;
import app.games.GameSave;
import app.games.GameType;
import app.games.GameSelectList;
import app.game2.PetState;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.callback.Callback;
import app.audio.SoundPlayer;
import app.game.PickCallback;
import app.game.MatchView;
import app.leaderboard.BestScoresScreen;
import app.multiplayer.MultiplayerMenu;
import galdaLor.Challenge;
import challenge.ChallengeScreen;
import app.coins.CoinStore;
import app.shop3.ShopItem;

public class GameOverDialog extends Screen {
    protected GameType gameInfo;
    /**
     * True only for a result; it picks the text, the play button label and whether coins are
     * drawn.
     */
    protected boolean gameOver;
    /**
     * Taken from the game type's supportsPause(); the score, share and scores widgets exist only
     * when it is true.
     */
    protected boolean canShare;
    protected GameSave game;

    protected Sprite pvpButton;
    protected TextButton playAgainButton;
    protected int coins;
    protected Sprite gamesButton;
    protected int score;
    protected Sprite homeButton;
    protected Sprite helpButton;
    protected Sprite watchVideoButton;

    protected OutlinedText titleText;
    protected WrappedText gameOverText;
    protected WrappedText description;
    protected OutlinedText scoreText;
    protected OutlinedText newBestText;

    protected TextButton shareButton;
    protected TextButton scoresButton;

    protected Sprite videoButton;
    protected Sprite coinIcon;
    protected OutlinedText coinsText;
    /**
     * Uptime in ms before which onTouch swallows every tap; it stays 0 in preview mode, so taps
     * work at once.
     */
    private long inputEnableTime;
    /**
     * Coins granted by the in-panel video button; null unless a rewarded ad was available when the
     * dialog was built.
     */
    private Counter coinReward;
    protected Sprite progressIcon;
    protected OutlinedText progressText;

    /**
     * The GameInfo argument, not the GameType field of the same name, decides the mode: non-null
     * means a finished round.
     */
    public GameOverDialog(App app, PetState gameData, AppView view, GameSave game, GameInfo gameInfo) {
        super(app, gameData, view, null, true);

        this.game = game;
        this.gameInfo = game.getGameType();
        canShare = this.gameInfo.supportsPause();

        if (gameInfo != null) {
            gameOver = true;

            titleText = new OutlinedText(App.getStringOrEmpty(R.string.game_over), 40, Color.WHITE, 8, Color.BLACK, app.font, scale * 300);
            titleText.setAlign(Paint.Align.CENTER);

            int color = gameInfo.success ? 0xFF80FF80 : 0xFFFF8080;
            gameOverText = new WrappedText(gameInfo.message, view.width - scale * 150, Layout.Alignment.ALIGN_CENTER, 35, color, 6, Color.BLACK, app.font, view.height * 0.1f);

            if (!gameInfo.success)
                helpButton = new Sprite(MiscUtils.loadAssetBitmap("icons/help.png"));

            score = gameInfo.score;

            if (canShare && score > 0) {

                // bestScore keeps the old best after the save below, so the new-best check
                // compares against the previous record: an old best of 120 and a score of 150
                // store 150 and show the banner, while an old best of 0 and a score of 50 store 50
                // with no banner.
                int bestScore = game.bestScore.get();
                if (score > bestScore) {
                    game.bestScore.set(score);
                    game.recordMarker.set(267);
                    gameData.levelUpPending = true;
                }

                scoreText = new OutlinedText(App.getStringOrEmpty(R.string.score) + ": " + score, 35, Color.WHITE, 6, Color.BLACK, app.font, scale * 230);
                scoreText.setAlign(Paint.Align.CENTER);

                // The share button is made only when App.canUseSensors is false, and the scores
                // button only when App.needsAgeGate is false; later code tests each for null.
                if (!App.canUseSensors)
                    shareButton = new TextButton(App.getStringOrEmpty(R.string.share), 20, Color.YELLOW, app.font, scale * 100);

                if (!App.needsAgeGate)
                    scoresButton = new TextButton(App.getStringOrEmpty(R.string.scores), 20, Color.YELLOW, app.font, scale * 100);

                if (bestScore > 0 && score > bestScore) {
                    newBestText = new OutlinedText(App.getStringOrEmpty(R.string.new_best_score), 30, 0xFF42FB2F, 5, Color.BLACK, app.font, scale * 230);
                    newBestText.setAlign(Paint.Align.CENTER);
                }

                // Sent for every scoring round, not only for a new best.
                app.serverClient.scoreboard.submit(game, score); // submit score
            }

            coins = gameInfo.coins;
            if (coins > 0) {
                coinsText = new OutlinedText("" + coins, 30, Color.WHITE, 6, Color.BLACK, app.font);

                coinIcon = new Sprite(MiscUtils.loadAssetBitmap("coin/coin.png"));

                if (app.hasRewardedAd()) {
                    // Under 30 coins the video offers a flat 30, with a steady video30 icon. From
                    // 30 up it offers the earned amount again, with a pulsing X2 icon. For
                    // example, 12 earned gives a reward of 30, and 45 earned gives 45.
                    boolean isSmall = (coins < 30);

                    videoButton = new Sprite(MiscUtils.loadAssetBitmap("icons/video" + (isSmall ? "30" : "X2") + ".png"));
                    videoButton.setPulsing(!isSmall);

                    coinReward = new Counter(isSmall ? 30 : coins);
                }
            }

            // touches are ignored for a moment after the dialog appears
            inputEnableTime = SystemClock.elapsedRealtime() + 1000;
        } else {
            titleText = new OutlinedText(this.gameInfo.getName(), 40, Color.WHITE, 8, Color.BLACK, app.font, scale * 300);
            titleText.setAlign(Paint.Align.CENTER);

            // In preview mode score is the stored best, so the score > 0 checks elsewhere mean a
            // best exists.
            score = game.bestScore.get();

            if (canShare && score > 0) {
                scoreText = new OutlinedText(App.getStringOrEmpty(R.string.best_score) + ":", 35, Color.WHITE, 6, Color.BLACK, app.font, scale * 230);
                scoreText.setAlign(Paint.Align.CENTER);

                // newBestText is reused to show the best number under the label; hasGathered
                // relies on it being non-null in this case.
                newBestText = new OutlinedText("" + score, 40, Color.WHITE, 6, Color.BLACK, app.font, scale * 230);
                newBestText.setAlign(Paint.Align.CENTER);

                if (!App.canUseSensors)
                    shareButton = new TextButton(App.getStringOrEmpty(R.string.share), 20, Color.YELLOW, app.font, scale * 100);

                if (!App.needsAgeGate)
                    scoresButton = new TextButton(App.getStringOrEmpty(R.string.scores), 20, Color.YELLOW, app.font, scale * 100);
            }
        }
        // Made after both branches because its label depends on gameOver: play again after a
        // round, play before one.
        playAgainButton = new TextButton(App.getStringOrEmpty(gameOver ? R.string.play_again : R.string.play_caps), 30, Color.GREEN, app.font, buttonWidth());

        // The challenge progress widgets exist only when a score line does; getCost fills in their
        // icon and text.
        if (scoreText != null) {
            progressIcon = new Sprite(null);
            progressText = new OutlinedText("", 20, Color.BLACK, 3, Color.WHITE, app.font);
            progressText.setAlign(Paint.Align.CENTER);
        }

        if (this.gameInfo.usesMusicToggle())
            pvpButton = new Sprite(MiscUtils.loadAssetBitmap("games/PvP.png"));

        gamesButton = new Sprite(MiscUtils.loadAssetBitmap("icons/games.png"));

        // In the room or outside views the home button is a close icon that just closes the
        // dialog; elsewhere it goes home, matching the same check in onTouch.
        if (view instanceof RoomView || view instanceof me.pou.apq.outside.OutsideView)
            homeButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
        else
            homeButton = new Sprite(MiscUtils.loadAssetBitmap("icons/home.png"));
    }

    /**
     * Width of the play button; protected, so subclasses can change it.
     */
    protected float buttonWidth() {
        return scale * 450;
    }

    @Override
    public void onResize(float oldWidth, float oldHeight, float newWidth, float newHeight) {

    }

    @Override
    public void onDrag(float touchX, float touchY) {

    }

    @Override
    public void createChildren() {
    }

    @Override
    public void update(double deltaMs) {
    }

    @Override
    public boolean onTouch(float x, float y) {
        long now = SystemClock.elapsedRealtime();
        // Returns true so taps during the first second count as handled and do nothing.
        if (now < inputEnableTime) return true;

        if (playAgainButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);

            // Playing again needs energy above 30; at 30 or less a TiredDialog opens with this
            // dialog as parent.
            if (gameData.energy > 30) {
                if (gameInfo.isMultiplayer()) {
                    GameOverDialog thisDialog = this;
                    // Multiplayer games go through ensureSignedIn, whose callback runs
                    // startPvpGame with this dialog as parent.
                    app.serverClient.ensureSignedIn(gameData, view, this, (item) -> thisDialog.startPvpGame(thisDialog, item));
                } else if (gameInfo.allowsRetry())
                    ((GameView) view).startSinglePlayer();
                else
                    view.closeDialog();
            } else
                view.setDialog(new TiredDialog(app, gameData, view, this));

            return true;
        } else if (pvpButton != null && pvpButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);

            view.setDialog(new MultiplayerMenu(app, gameData, view, this, gameInfo.createHelper(app, gameData, game)));
        } else if (score > 0 && canShare && shareButton != null && shareButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);

            // Both share strings are templates where # becomes the score and @ the game name.
            String title = App.getStringOrEmpty(R.string.share_game_score_title).replace("#", "" + score).replace("@", gameInfo.getName());
            String txt = App.getStringOrEmpty(R.string.share_game_score_txt).replace("#", "" + score).replace("@", gameInfo.getName()) + " ^_^ #Pou";

            app.shareText(title, txt);

            return true;

        } else if (score > 0 && canShare && scoresButton != null && scoresButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);

            GameOverDialog thisScreen = this;
            // The leaderboard also goes through ensureSignedIn; showScores loads it, then opens
            // BestScoresScreen with this dialog as parent.
            app.serverClient.ensureSignedIn(gameData, view, this, (item) -> thisScreen.showScores(thisScreen, item));
            return true;
        } else if (progressIcon != null && progressIcon.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);

            // Opens the challenge list for this game's store id.
            view.setDialog(new ChallengeScreen(app, gameData, view, this, gameInfo.getStoreId()));
            return true;
        } else if (helpButton != null && helpButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.setDialog(new GameDescriptionDialog(app, gameData, view, this, gameInfo));
            return true;
        } else if (watchVideoButton != null && watchVideoButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            GameOverDialog thisDialog = this;
            // Asks for confirmation first; onDone clears the button, returns to this dialog and
            // grants CoinStore.getPackSize() coins.
            view.setDialog(new Dialog2(app, gameData, view, this, App.getStringByName("watch_short_video") + "?", App.getStringByName("N_free_coins").replace("#", "" + CoinStore.getPackSize()), App.getStringByName("ok") + "!", new Callback() {
                @Override
                public void onDone() {
                    watchVideoButton = null;
                    view.setDialog(thisDialog);

                    app.grantCoinsAsync(CoinStore.getPackSize());
                }
            }));

            return true;
        } else if (videoButton != null && videoButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            // Clearing videoButton before re-running hasGathered lets layoutCoins recentre the
            // coin row without it, and touch and draw then skip it, so this reward is taken once
            // per dialog.
            videoButton = null;
            hasGathered();
            app.grantCoinsAsync(coinReward.get());

            return true;
        } else if (gamesButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);

            view.setDialog(new GameSelectList(app, gameData, view, this, null));
            return true;
        } else if (homeButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);

            if (view instanceof RoomView || view instanceof me.pou.apq.outside.OutsideView)
                view.closeDialog();
            else
                app.showGameViewAsync(gameData.getStateCode(), gameData, null);

            return true;
        }
        return false;
    }

    /**
     * Searches for one opponent; when the pick arrives, MatchView gets the saved list and the
     * given screen as its parent.
     */
    private void startPvpGame(Screen screen, ShopItem item) {
        app.serverClient.findOpponents(game, 1, new PickCallback() {
            @Override
            public void onPick(ArrayList saved, int selected, int offset, int count) {
                view.setDialog(new MatchView(app, gameData, view, screen, game, saved));
            }
        });
    }

    private void showScores(Screen screen, ShopItem item) {
        app.serverClient.loadLeaderboard(new Callback() {
            @Override
            public void onDone() {

                view.setDialog(new BestScoresScreen(app, gameData, view, screen, game));
            }
        });
    }

    @Override
    public void clearReceived() {
        // Clears the banner ad before the base class runs its own handling.
        app.clearBannerAsync();
        super.clearReceived();
    }

    @Override
    public void hasGathered() {
        // The base layout runs first; the code below reads left, right, top, bottom and centerX
        // after it.
        super.hasGathered();

        float totalWidth = right - left;
        float height = bottom - top;
        // When an ad can show, the rows move up; e.g. the play button sits at 0.65 of the height
        // instead of 0.8.
        boolean hasAd = app.canShowAds();

        titleText.setPosition(centerX, top + marginY * 5.5f);

        if (gameOver) {
            gameOverText.setOffset(padding + scale * 55, titleText.textY + marginY * 3);

            if (canShare && score > 0) {
                scoreText.setPosition(centerX, top + (hasAd ? 0.43f : 0.48f) * height);

                if (newBestText != null)
                    newBestText.setPosition(centerX, scoreText.textY + scale * 35);

                layoutScoreButtons();
            }

            if (coins > 0)
                layoutCoins(top + (hasAd ? (newBestText != null ? 0.56f : 0.53f) : (newBestText != null ? 0.61f : 0.58f)) * height);
        } else {
            String desc = app.getLocalizedName("game" + game.getId() + "_desc");
            // Rebuilt on each layout because its wrap width and maximum height depend on the
            // panel: 0.18 of the height with an ad, 0.3 without.
            description = new WrappedText(desc, totalWidth - padding * 2, Layout.Alignment.ALIGN_CENTER, 35, 0xFFFFD634, 6, Color.BLACK, app.font, height * (hasAd ? 0.18f : 0.3f));
            description.setOffset(padding, titleText.textY + marginY * 2);


            if (canShare && score > 0) {
                scoreText.setPosition(centerX, top + (hasAd ? 0.48f : 0.58f) * height);
                // No null check is needed, since the preview constructor creates newBestText
                // together with scoreText.
                newBestText.setPosition(centerX, scoreText.textY + scale * 50);
                layoutScoreButtons();
            }
        }

        playAgainButton.setPosition(centerX - playAgainButton.width / 2, top + (hasAd ? 0.65f : 0.8f) * height);

        if(pvpButton != null)
            pvpButton.teleportTo(totalWidth - scale * 15f - pvpButton.width, playAgainButton.getCenterY() - pvpButton.halfHeight);

        homeButton.teleportTo(right - padding - homeButton.width, top + marginY);

        // The games button mirrors the home button on the left at the same height; the help and
        // video buttons go one row below these two.
        gamesButton.teleportTo(padding, homeButton.y);

        if (helpButton != null) {
            helpButton.teleportTo(right - padding - helpButton.width, homeButton.y + homeButton.height + marginY);
        }

        if (watchVideoButton != null) {
            watchVideoButton.teleportTo(padding, homeButton.y + homeButton.height + marginY);
        }
    }

    protected void layoutCoins(float y) {
        // cw is the icon, a 10-scale gap and the number; the video button and a 20-scale gap add
        // to the total, so the whole row is centred on centerX.
        float cw = (coinIcon.width + scale * 10 + coinsText.getTextWidth());
        float width = cw + (videoButton != null ? scale * 20 + videoButton.width : 0);

        coinIcon.teleportTo(centerX - width * 0.5f, y);
        coinsText.setPosition(coinIcon.x + coinIcon.width + 10 * scale, coinIcon.y + coinIcon.height - 5 * scale);

        if (videoButton != null)
            videoButton.teleportTo(coinsText.textX + coinsText.getTextWidth() + 20 * scale, coinIcon.y - 7 * scale);
    }

    private void layoutScoreButtons() {
        // Buttons start four vertical margins above the score text.
        float y = scoreText.textY - marginY * 4f;

        if (shareButton != null)
            shareButton.setPosition(right - padding - shareButton.width, y);

        if (scoresButton != null)
            scoresButton.setPosition(right - padding - scoresButton.width, shareButton != null ? y + shareButton.height + marginY : y);

        if (progressIcon != null) {
            progressIcon.teleportTo(padding, y);

            // The percentage is placed only once getCost has set it; empty text means no unclaimed
            // challenge was found.
            if (!progressText.text.equals(""))
                progressText.setPosition(progressIcon.getCenterX(), progressIcon.y + progressIcon.height * 0.6f);
        }
    }

    @Override
    public void getCost() {
        app.loadBannerAdIfAllowed(App.DialogType.GameDialog, null);

        // Nothing here runs if the dialog is already closed.
        if(!closed) {
            if (gameOver) {
                // Achievements, XP and the save apply only after a real round; XP grows by the
                // coins earned.
                gameData.achievements.update(gameInfo.getStoreId(), view);
                gameData.addXp(coins, view);
                app.saveStateThrottled();
            }

            if (progressIcon != null) {
                ArrayList<Challenge> challenges = gameData.achievements.getChallenges(gameInfo.getStoreId());

                if (challenges.size() > 0) {
                    Challenge challenge = null;

                    // the first unfinished challenge, else the last one
                    for (Challenge a : challenges)
                        if (!a.claimed) {
                            challenge = a;
                            break;
                        }

                    // When every challenge is claimed, the last one shows at full opacity with no
                    // percentage.
                    if (challenge == null)
                        challenge = challenges.get(challenges.size() - 1);

                    if (challenge != null) {
                        progressIcon.setBitmap(challenge.getIcon());
                        if (!challenge.claimed) {
                            // An unclaimed challenge is dimmed and shows its progress cut to a
                            // whole percent, e.g. 0.437 becomes 43%.
                            progressIcon.setAlpha(50);
                            progressText.setText((int) (challenge.getProgress(gameData) * 100) + "%");

                            progressText.setPosition(progressIcon.getCenterX(), progressIcon.y + progressIcon.height * 0.6f);
                        }
                    }
                }
            }
        }

        // Base handling runs last, after the progress widgets are filled.
        super.getCost();
    }

    @Override
    public void draw(Canvas canvas) {
        // The base class draws the panel first, so every widget paints on top of it.
        super.draw(canvas);

        gamesButton.draw(canvas);
        homeButton.draw(canvas);

        if (helpButton != null)
            helpButton.draw(canvas);

        if (watchVideoButton != null)
            watchVideoButton.draw(canvas);

        titleText.draw(canvas);

        if (gameOver)
            gameOverText.draw(canvas);
        else
            description.draw(canvas);

        // Score widgets need a positive score; progress widgets exist only with scoreText, which
        // also needs one.
        if (score > 0) {
            if (canShare) {
                scoreText.draw(canvas);

                if (newBestText != null)
                    newBestText.draw(canvas);

                if (shareButton != null)
                    shareButton.draw(canvas);

                if (scoresButton != null)
                    scoresButton.draw(canvas);
            }

            if (progressIcon != null) {
                progressIcon.draw(canvas);
                progressText.draw(canvas);
            }
        }

        // Coins appear only after a round; preview mode never creates them.
        if(gameOver && coins > 0) {
            coinIcon.draw(canvas);
            coinsText.draw(canvas);

            if (videoButton != null)
                videoButton.draw(canvas);
        }

        playAgainButton.draw(canvas);

        if (pvpButton != null)
            pvpButton.draw(canvas);
    }
}
