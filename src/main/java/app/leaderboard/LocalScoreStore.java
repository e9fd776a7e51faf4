/*
 * Keeps at most one pending best score per game. Every access locks the records list, so
 * recording, export and clearing can come from different threads. recordScore adds an entry or
 * raises an existing one, and toJson writes the entries as objects with "gI" and "s" keys.
 * clearSent then removes only the entries whose values still match an uploaded array, so scores
 * raised in between survive.
 */
package app.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.games.GameSave;

public class LocalScoreStore {
   private ArrayList records = new ArrayList();

   public void recordScore(GameSave save, int score) {
      synchronized(this.records) {
         // Scores below the game type's minimum are dropped without leaving a record.
         if (score >= save.getGameType().getMinScore()) {
            int gameId = save.getGameId();
            Iterator iterator = this.records.iterator();

            ScoreRecord match;
            // A linear search for the first record with this game id; match stays null when there
            // is none.
            while(true) {
               if (iterator.hasNext()) {
                  ScoreRecord candidate = (ScoreRecord)iterator.next();
                  if (candidate.gameId != gameId) {
                     continue;
                  }

                  match = candidate;
                  break;
               }

               match = null;
               break;
            }

            // Only a higher score replaces the stored one. If 100 is stored, a later 80 keeps 100,
            // and a later 120 raises it to 120.
            if (match != null) {
               if (score > match.score.get()) {
                  match.score.set(score);
               }
            } else {
               this.records.add(new ScoreRecord(gameId, score));
            }
         }

      }
   }

   /** The name the game-over dialog records a score by: recordScore. */
   public void submit(GameSave save, int score) {
      this.recordScore(save, score);
   }

   public boolean isEmpty() {
      synchronized(this.records) {
         return this.records.size() == 0;
      }
   }

   public void clear() {
      synchronized(this.records) {
         this.records.clear();
      }
   }

   /**
    * Drops the records that are as they were sent; one recorded or raised since stays for the
    * next upload.
    */
   public void clearSent(JSONArray sent) {
      synchronized(this.records) {
         for (int i = 0; i < sent.length(); i++) {
            JSONObject object = sent.optJSONObject(i);
            Iterator iterator = this.records.iterator();

            while(iterator.hasNext()) {
               ScoreRecord record = (ScoreRecord)iterator.next();
               // Both the game id and the score must equal the sent object's values. A missing key
               // reads as 0 through optInt.
               if (record.gameId == object.optInt("gI")
                     && record.score.get() == object.optInt("s")) {
                  iterator.remove();
               }
            }
         }
      }
   }

   public JSONArray toJson() {
      synchronized(this.records) {
         JSONArray array = new JSONArray();

         try {
            Iterator iterator = this.records.iterator();

            while(iterator.hasNext()) {
               ScoreRecord record = (ScoreRecord)iterator.next();
               JSONObject object = new JSONObject();
               // The "gI" and "s" keys are the ones clearSent matches on, so the two methods must
               // keep the same names.
               object.put("gI", record.gameId);
               object.put("s", record.score.get());
               array.put(object);
            }
         } catch (Exception ignored) {
         }

         return array;
      }
   }
}
