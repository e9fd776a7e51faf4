/*
 * Handles one received frame on its own thread. The frame is split at '|' into a numeric type and
 * a JSON body, which go to the handler registered for that type together with the connection's
 * peer.
 */
package app.net;

import org.json.JSONObject;

public class ResponseDispatcher extends Thread {

	private SocketConnection owner;
	private String message;

	public ResponseDispatcher(SocketConnection owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			String[] pair = message.split("\\|");
			int type = Integer.parseInt(pair[0]);
			ResponseHandler handler = (ResponseHandler) owner.handlers.get(type);
			if (handler != null) {
				handler.onResponse(owner.peer, new JSONObject(pair[1]));
			}
		} catch (final Exception ex) {}
	}
}
