/*
 * Keeps the Sudoku part of the game save: the chosen difficulty (1 easy, 2 medium, 3 hard) and a
 * best time in seconds for each difficulty, where 0 means no record yet. Every
 * difficulty-dependent getter treats any value other than 2 or 3 as easy. The only exception is
 * calculateReward, which pays 0 for any value other than 1 to 3.
 */
package me.pou.apq.game.sudoku;

import app.games.GameSave;
import app.graphics.Counter;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SudokuStats extends GameSave {

    public Counter difficulty = new Counter(1);
    public Counter easyBest = new Counter();
    public Counter mediumBest = new Counter();
    public Counter hardBest = new Counter();

    public SudokuStats(ItemSlot item, ItemCollection itemCollection) {
        super(item, itemCollection);
    }

    /**
     * Harder levels get a smaller factor: 0.5, then 0.4, then 0.3.
     */
    public float getDifficultyFactor() {
        switch (difficulty.get()) {
            case 2:
                return 0.4f;
            case 3:
                return 0.3f;
            default:
                return 0.5f;
        }
    }

    public String getDifficultyName() {
        int id;
        switch (difficulty.get()) {
            case 2:
                id = R.string.game_medium;
                break;
            case 3:
                id = R.string.game_hard;
                break;
            default:
                id = R.string.game_easy;
                break;
        }
        return App.getStringOrEmpty(id);
    }

    /**
     * This overwrites the record without comparing, so callers must check that the time is better
     * first.
     */
    public void recordBestTime(int seconds) {
        Counter counter;
        switch (difficulty.get()) {
            case 2:
                counter = mediumBest;
                break;
            case 3:
                counter = hardBest;
                break;
            default:
                counter = easyBest;
                break;
        }
        counter.set(seconds);
    }

    @Override
    public void load(JSONObject json, int exeVer, int dataVer) {
        super.load(json, exeVer, dataVer);
        // optInt yields 0 for a missing key, so an absent or zero dfc leaves the difficulty as it
        // was, while missing best times become 0.
        int difficultyValue = json.optInt("dfc");
        if (difficultyValue > 0) {
            difficulty.set(difficultyValue);
        }
        easyBest.set(json.optInt("bTE"));
        mediumBest.set(json.optInt("bTM"));
        hardBest.set(json.optInt("bTH"));
    }

    @Override
    public JSONObject save() {
        JSONObject json = super.save();
        if (json != null) {
            try {
                int d = difficulty.get();
                int be = easyBest.get();
                int bm = mediumBest.get();
                int bh = hardBest.get();
                // Only values that differ from the defaults assumed by load are written, which
                // keeps the save small. A JSONException leaves out the remaining keys.
                if (d > 1) {
                    json.put("dfc", d);
                }
                if (be > 0) {
                    json.put("bTE", be);
                }
                if (bm > 0) {
                    json.put("bTM", bm);
                }
                if (bh > 0) {
                    json.put("bTH", bh);
                }
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * Cycles 1, 2, 3, then back to 1, and stores the new value.
     */
    public int nextDifficulty() {
        int value = difficulty.get() + 1;
        if (value > 3) {
            value = 1;
        }
        difficulty.set(value);
        return value;
    }

    public int getBestTime() {
        switch (difficulty.get()) {
            case 2:
                return mediumBest.get();
            case 3:
                return hardBest.get();
            default:
                return easyBest.get();
        }
    }

    /**
     * Minutes are truncated and capped per difficulty. For example, medium at 150 s gives 2*10+20
     * = 40, and medium caps at 8*10+20 = 100. Easy ranges from 10 to 50, and hard from 30 to 150.
     */
    public int calculateReward(double timeSeconds) {
        int d = (int) (timeSeconds / 60.0);
        int reward;
        switch (difficulty.get()) {
            case 2:
                reward = Math.min(d, 8) * 10 + 20;
                break;
            case 3:
                reward = Math.min(d, 10) * 12 + 30;
                break;
            case 1:
                reward = Math.min(d, 5) * 8 + 10;
                break;
            default:
                reward = 0;
                break;
        }
        return reward;
    }
}
