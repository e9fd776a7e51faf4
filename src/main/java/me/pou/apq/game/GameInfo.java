/*
 * A plain holder of mutable public fields set once by the constructor; the won argument is stored
 * as success, and extra is untyped, so receivers cast it.
 */
package me.pou.apq.game;

/**
 * The result of a finished round, handed by GameView to the game type's play screen: whether it
 * was won, the message to show, the score and coins of the round, and any game-specific data.
 */
public class GameInfo {
    public boolean success;
    public String message;
    public int score;
    public int coins;
    public Object extra;

    public GameInfo(boolean won, String message, int score, int coins, Object extra) {
        this.success = won;
        this.message = message;
        this.score = score;
        this.coins = coins;
        this.extra = extra;
    }
}
