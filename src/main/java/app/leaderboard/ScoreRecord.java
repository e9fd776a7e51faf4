/*
 * A mutable pair of a game id and its best pending score, as LocalScoreStore keeps them.
 */
package app.leaderboard;

import app.graphics.Counter;

public class ScoreRecord {
   public int gameId;
   public Counter score;

   public ScoreRecord(int gameId, int score) {
      this.gameId = gameId;
      this.score = new Counter(score);
   }
}
