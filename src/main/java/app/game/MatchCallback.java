/*
 * A one-method callback that hands the started match's state to its receiver.
 */
package app.game;

/**
 * Receives the match the server has started.
 */
public interface MatchCallback {
    void onMatch(MatchState match);
}
