package app.games;

import app.graphics.Counter;
import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;
import app.terrain.TerrainSelection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-game statistics; fields that are zero are left out of the saved JSON and load back as zero.
 */
public class GameSave extends ItemNode {

    public Counter numPlayers = new Counter();
    public Counter numMultiplayer = new Counter();
    public Counter numWins = new Counter();
    public Counter coinsSpent = new Counter();
    public Counter coinsCollected = new Counter();
    public Counter hintsSpent = new Counter();
    public Counter hintsShared = new Counter();
    public int pendingOrder;

    // The counters under the names the games and the outside read them by: "hS" is the best
    // score (the legacy loader and the goals read it so), "hSR" the app revision the best was
    // set at, "cS" the total of points scored, "nP" the rounds played, "cC" the coins won.
    public Counter bestScore = hintsSpent;
    public Counter recordMarker = hintsShared, recordFlag = hintsShared, bestVersion = hintsShared;
    public Counter totalScore = coinsSpent;
    public Counter timesPlayed = numPlayers;
    public Counter wins = numWins;
    public Counter coinsEarned = coinsCollected;
    /** The points of the run in progress in the outside games (15 and 18); not saved. */
    public Counter score = new Counter();

    public GameSave(ItemSlot manager, ItemCollection list) {
        super(manager, list);
    }

    @Override
    protected ArrayList createChildren() {
        if (getCount() == 21) {
            ArrayList game = new ArrayList();
            game.add(new TerrainSelection(this));
            return game;
        } else {
            return null;
        }
    }

    @Override
    public void load(JSONObject jo, int storageFlags, int itemType) {
        super.load(jo, storageFlags, itemType);
        numPlayers.set(jo.optInt("nP"));
        numMultiplayer.set(jo.optInt("nMP"));
        numWins.set(jo.optInt("nW"));
        numWins.set(jo.optInt("nW"));
        coinsSpent.set(jo.optInt("cS"));
        hintsSpent.set(jo.optInt("hS"));
        hintsShared.set(jo.optInt("hSR"));
        coinsCollected.set(jo.optInt("cC"));
        pendingOrder = jo.optInt("pO");
    }

    @Override
    public JSONObject save() {
        int players = numPlayers.get();
        int mp = numMultiplayer.get();
        // With no modifiers and neither kind of play, the game is not saved at all, even if other
        // counters are nonzero.
        if (modifiers == null && players == 0 && mp == 0) {
            return null;
        } else {
            JSONObject jo = super.save();
            if (jo != null) {
                try {
                    int wins = numWins.get();
                    int hintsSpent = this.hintsSpent.get();
                    int hintsShared = this.hintsShared.get();
                    int coinsCollected = this.coinsCollected.get();
                    int coinsSpent = this.coinsSpent.get();
                    if (players > 0) {
                        jo.put("nP", players);
                    }
                    if (mp > 0) {
                        jo.put("nMP", mp);
                    }
                    if (wins > 0) {
                        jo.put("nW", wins);
                    }
                    if (coinsSpent > 0) {
                        jo.put("cS", coinsSpent);
                    }
                    if (hintsSpent > 0) {
                        jo.put("hS", hintsSpent);
                    }
                    if (hintsShared > 0) {
                        jo.put("hSR", hintsShared);
                    }
                    if (coinsCollected > 0) {
                        jo.put("cC", coinsCollected);
                    }
                    // Keeps the recently played order across sessions.
                    if (pendingOrder > 0) {
                        jo.put("pO", pendingOrder);
                    }
                } catch (JSONException e) {
                }
            }
            return jo;
        }
    }

    /**
     * Only game 21 creates children, so this returns the terrain child only for that game.
     */
    public TerrainSelection getExtraState() {
        return (TerrainSelection) findChild(32);
    }

    public GameType getGameType() {
        return ((GameType) manager);
    }

    // Other names the callers use for getGameType.
    public GameType getGame() {
        return getGameType();
    }

    public GameType getType() {
        return getGameType();
    }

    public GameType getInfo() {
        return getGameType();
    }

    /** The game's id, the number its type is known by (the name the server calls use). */
    public int getGameId() {
        return getCount();
    }
}
