/*
 * Base for JSON tasks, holding the payload, its own copy of the subscriber tags, and a timeout
 * passed on to publishers.
 */
package app.network.tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class BaseJsonTask extends JsonTask {
   protected final JSONObject json;
   protected final HashSet tags;
   protected final long timeout;

   public BaseJsonTask(JsonTask.JsonCallbacks callbacks, HashSet tags, JSONObject json, long timeout) {
      super(callbacks);
      this.tags = new HashSet(tags);
      this.json = json;
      this.timeout = timeout;
   }
}
