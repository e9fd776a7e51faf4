/*
 * Callback for one incoming message type, receiving the sender and parsed body.
 */
package app.net;

import org.json.JSONObject;

import app.item.ItemPreview;

public interface ResponseHandler {

	public void onResponse(ItemPreview peer, JSONObject response);
}
