/*
 * Pushes new JSON state to listeners only when it differs from the provider's current state.
 * doInBackground compares data with stateProvider.getState(); if they differ, it stores data and
 * returns its string, otherwise it returns null. onPostExecute hands that to publishResult.
 * publishResult calls sendStateUpdate on each listener from the Registry whose id is in ids, then
 * defers to the parent.
 */
package app.task;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

import app.registry.Registry;
import app.session.Listener;
import app.util.JsonUtils;

public class LoadTask extends BaseTask {
  /* Public Constructor(s) */
  public LoadTask(StateTask.StateProvider sPublisher, HashSet sIds, JSONObject sData, long sTimeout) {
    super(sPublisher, sIds, sData, sTimeout);
  }
  /* Private Method(s) */
  private void notifyListeners(final String aKey) {
    Registry registry = Registry.getInstance();
    // When there is no Registry instance, nobody is notified, but the parent's publishResult still
    // runs.
    if(registry != null) {
      for(Listener lListener : (Collection<Listener>) registry.getListeners()) {
        if(ids.contains(lListener.getId())) {
          lListener.getPublisher().sendStateUpdate(aKey, timeout);
        }
      }
    }
  }
  /* Override Method(s) */
  @Override protected void publishResult(final String aKey) {
    // An unchanged state gives a null key, which skips the listeners but still reaches the
    // parent's publishResult.
    if(TextUtils.isEmpty(aKey) == false) {
      notifyListeners(aKey);
    }
    super.publishResult(aKey);
  }
  /* Task Override Method(s) */
  @Override protected String doInBackground(Object... aParams) {
    // Nothing to send when the state has not changed
    if(JsonUtils.areEqual(data, stateProvider.getState())) {
      return null;
    }
    stateProvider.setState(data);
    return data.toString();
  }
  @Override protected void onPostExecute(Object aResult) {
    publishResult((String)aResult);
  }
}
