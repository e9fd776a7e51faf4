/*
 * Publishes a JSON event to every subscriber whose tag is in the task's set, with no change check:
 * doInBackground only serialises the json, and deliverResult publishes it before reporting
 * completion.
 */
package app.network.tasks;

import java.util.HashSet;
import java.util.Iterator;

import app.registry.SubscriberRegistry;
import app.subscribers.Subscriber;

import org.json.JSONObject;

public class EventTask extends BaseJsonTask {
   public EventTask(JsonTask.JsonCallbacks jsonCallbacks, HashSet hashSet, JSONObject jsonObject, long timeout) {
      super(jsonCallbacks, hashSet, jsonObject, timeout);
   }

   private void notifyListeners(String result) {
      SubscriberRegistry registry = SubscriberRegistry.getInstance();
      if (registry != null) {
         Iterator iterator = registry.getSubscribers().iterator();

         while(iterator.hasNext()) {
            Subscriber subscriber = (Subscriber)iterator.next();
            if (this.tags.contains(subscriber.getTag())) {
               // Each matching publisher receives the event string together with the task's
               // timeout.
               subscriber.getPublisher().publishEvent(result, this.timeout);
            }
         }
      }

   }

   @Override
   protected void deliverResult(String result) {
      // Subscribers are notified before the queue is told the task finished.
      this.notifyListeners(result);
      super.deliverResult(result);
   }

   @Override
   protected String doInBackground(Object... params) {
      return this.json.toString();
   }

   @Override
   protected void onPostExecute(Object result) {
      this.deliverResult((String)result);
   }
}
