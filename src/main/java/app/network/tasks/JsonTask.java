/*
 * Base AsyncTask for the JSON tasks: run starts it on the given executor, and onPostExecute passes
 * the string result to deliverResult, which tells the listener set by TaskQueue.enqueue that the
 * task has finished.
 */
package app.network.tasks;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonTask extends AsyncTask {
   private TaskListener listener;
   protected final JsonTask.JsonCallbacks callbacks;

   public JsonTask(JsonTask.JsonCallbacks callbacks) {
      this.callbacks = callbacks;
   }

   protected void deliverResult(String result) {
      // Without a listener, completion is reported to nobody.
      if (listener != null) {
         listener.onTaskFinished(this);
      }

   }

   public void run(ThreadPoolExecutor threadPoolExecutor) {
      this.executeOnExecutor(threadPoolExecutor);
   }

   public void setListener(TaskListener taskListener) {
      listener = taskListener;
   }

   @Override
   protected void onPostExecute(Object result) {
      this.deliverResult((String)result);
   }

   public interface JsonCallbacks {
      JSONObject getJson();

      void setJson(JSONObject json);
   }

   public interface TaskListener {
      void onTaskFinished(JsonTask task);
   }
}
