/*
 * Sends the task's JSON data as a string to each listener from the Registry whose id is in ids,
 * calling sendState with the timeout, then continues with the parent's publishResult. Unlike
 * LoadTask, there is no comparison with the stored state and no empty-key check, so every run
 * sends.
 */
package app.task;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

import app.registry.Registry;
import app.session.Listener;

public class NotifyTask extends BaseTask {
  /* Public Constructor(s) */
  public NotifyTask(StateTask.StateProvider sPublisher, HashSet sIds, JSONObject sData, long sTimeout) {
    super(sPublisher, sIds, sData, sTimeout);
  }
  /* Private Method(s) */
  private void notifyListeners(final String aKey) {
    Registry registry = Registry.getInstance();
    // When there is no Registry instance, nobody is notified, but the parent still publishes.
    if(registry != null) {
      for(Listener lListener : (Collection<Listener>) registry.getListeners()) {
        if(ids.contains(lListener.getId())) {
          lListener.getPublisher().sendState(aKey, timeout);
        }
      }
    }
  }
  /* Override Method(s) */
  @Override protected void publishResult(final String aKey) {
    notifyListeners(aKey);
    super.publishResult(aKey);
  }
  /* Task Override Method(s) */
  @Override protected String doInBackground(Object... aParams) {
    return data.toString();
  }
  @Override protected void onPostExecute(Object aResult) {
    publishResult((String)aResult);
  }
}
