/*
 * Publishes a JSON state to tagged subscribers only when it differs from the state the callbacks
 * currently hold. doInBackground compares and stores on the worker thread, then onPostExecute
 * hands the string to deliverResult, which notifies matching subscribers and lets the base class
 * report completion.
 */
package app.network.tasks;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import app.conditions.Conditions;
import app.registry.SubscriberRegistry;
import app.subscribers.Subscriber;

import org.json.JSONObject;

public class ConditionalTask extends BaseJsonTask {
   public ConditionalTask(JsonTask.JsonCallbacks jsonCallbacks, HashSet hashSet, JSONObject jsonObject, long timeout) {
      super(jsonCallbacks, hashSet, jsonObject, timeout);
   }

   private void notifyListeners(String result) {
      SubscriberRegistry registry = SubscriberRegistry.getInstance();
      if (registry != null) {
         Iterator iterator = registry.getSubscribers().iterator();

         while(iterator.hasNext()) {
            Subscriber subscriber = (Subscriber)iterator.next();
            // Subscribers match when their tag is in this task's own tag set.
            if (this.tags.contains(subscriber.getTag())) {
               subscriber.getPublisher().publishState(result, this.timeout);
            }
         }
      }

   }

   @Override
   protected void deliverResult(String result) {
      // An unchanged state yields null, which skips publishing but still reaches super so the
      // queue moves on.
      if (!TextUtils.isEmpty(result)) {
         this.notifyListeners(result);
      }

      super.deliverResult(result);
   }

   // Returns null when the json is unchanged, otherwise stores it as the new state.
   @Override
   protected String doInBackground(Object... params) {
      if (Conditions.isUnchanged(this.json, this.callbacks.getJson())) {
         return null;
      }
      // A later task carrying equal json then returns null and publishes nothing.
      this.callbacks.setJson(this.json);
      return this.json.toString();
   }

   @Override
   protected void onPostExecute(Object result) {
      this.deliverResult((String)result);
   }
}
