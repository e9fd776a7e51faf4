/*
 * Runs one handshake with a peer over its SocketConnection. It registers a handler for message 212
 * first and only then sends 211, so the reply can never arrive before its handler exists. The 211
 * body carries the peer's itemId and an MD5 code derived from it. A 212 reply whose "mC" matches
 * the expected hash names the peer, notifies the listener and answers with 213. A reply that does
 * not match closes the connection.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

import app.item.ConnectionListener;
import app.item.ItemPreview;
import app.network.LoginHelper;

import app.graphics.MiscUtils;

public class HandshakeThread extends Thread {

	private ItemPreview peer;
	private ConnectionListener listener;
	
	public HandshakeThread(ItemPreview peer, ConnectionListener listener) {
		this.peer = peer;
		this.listener = listener;
	}

	@Override
	public void run() {
		peer.owner.registerHandler(212, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview peer, JSONObject params) {
				// The handler is looked up only by message id, so this check drops 212 replies
				// dispatched for any other peer.
				if (peer == HandshakeThread.this.peer) {
					String checkCode = params.optString("mC");
					// The expected hash ends in "s", while the code sent in 211 ends in "m", so
					// the reply has to differ from what this side sent.
					String validCode = MiscUtils.md5Hex("p0v" + HandshakeThread.this.peer.itemId + "s");
					if (checkCode.equals(validCode)) {
						// The listener sets up the peer's handlers before 213 tells it the handshake is
						// done, so its first request (the lobby's 311) finds them.
						HandshakeThread.this.peer.title = params.optString("n");
						HandshakeThread.this.peer.name = HandshakeThread.this.peer.title;
						listener.onPlayer(HandshakeThread.this.peer);
						try {
							JSONObject id = new JSONObject();
							id.put("n", LoginHelper.makeName());
							HandshakeThread.this.peer.owner.send(213, id.toString());
						} catch (Exception ex) {}
					} else {
						// A missing or wrong "mC" ends up here. The writer stops and any later
						// send is ignored.
						HandshakeThread.this.peer.owner.close();
					}
				}
			}
		});
		try {
			JSONObject params = new JSONObject();
			params.put("pI", peer.itemId);
			String masterCode = MiscUtils.md5Hex("p0v" + peer.itemId + "m");
			params.put("mC", masterCode);
			peer.owner.send(211, params.toString());
		} catch (final JSONException ex) {}
	}
}
