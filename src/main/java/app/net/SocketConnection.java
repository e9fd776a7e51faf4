/*
 * Runs a text protocol over a pair of streams using two threads. This thread reads bytes, cuts
 * them into messages at each '#' and hands each message to a ResponseDispatcher. A writer thread
 * sends the strings that send puts on a blocking queue. Handlers are stored by integer id. Errors
 * and end of input go through shutdown, which notifies the listener once and stops the writer,
 * while requestClose lets queued messages go out before closing.
 */
package app.net;

import android.util.SparseArray;

import app.item.ConnectionListener;
import app.item.ItemPreview;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class SocketConnection extends Thread {

	protected InputStream input;
	protected OutputStream output;
	
	private Thread writer;
	private boolean running;
	
	public String name;
	public ItemPreview peer;
	
	protected boolean closing;
	protected boolean closeRequested;
	
	public ConnectionListener listener;
	
	public SparseArray handlers;
	private LinkedBlockingQueue queue;

	@Override
	public void run() {
		running = true;
		writer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (running) {
						// take blocks until a message arrives; the interrupt from stopWriter ends
						// the wait with an exception, which the catch ignores because running is
						// already false.
						String message = (String) queue.take(); // blocking
						output.write(message.getBytes());
						output.flush();
						// A requested close takes effect only after a write that leaves the queue
						// empty, so pending messages are sent first.
						if (closeRequested && queue.isEmpty()) {
							close();
						}
					}
				} catch (final Exception ex) {
					if (running) {
						shutdown();
					}
				}
			}
		});
		writer.start();

		StringBuilder builder = new StringBuilder();
		
		try {
            while (true) {
                int v = input.read();
                if (v == -1) {
                    shutdown();
                    break;
                }
				// For the bytes "5|ok#", the dispatcher gets "5|ok"; the '#' is never appended.
				if (v == '#') {
					new ResponseDispatcher(this, builder.toString()).run();
					builder.setLength(0);
				} else {
					builder.append((char) v);
				}
            }
		} catch (final Exception ex) {
			shutdown();
		}
	}

	public SocketConnection(ItemPreview peer) {
		this.name = "MP IO " + peer.itemId;
		this.peer = peer;
		handlers = new SparseArray();
		queue = new LinkedBlockingQueue();
		// The games reach this connection through the peer's connection field.
		peer.connection = this;
	}
	
	private void stopWriter() {
		if (running) {
			running = false;
			writer.interrupt();  // unblock writer
		}
	}
	
	private void shutdown() {
		// closing makes onPlayer fire at most once; stopWriter checks running itself, so repeat
		// calls do nothing.
		if (!closing) {
			closing = true;
			if (listener != null) {
				listener.onPlayer(peer);
				listener = null;
			}
		}
		stopWriter();
	}
	
	public void clearHandlers() {
		handlers.clear();
	}
	
	public void close() {
		closing = true;
		stopWriter();
	}

	public void requestClose() {
		closeRequested = true;
	}
	
	public void send(int id, String params) {
		try {
			// Once closing is set, messages are dropped; id 3 with params "a" is queued as "3|a#".
			if (!closing) {
				queue.add(id + "|" + params + "#");
			}
		} catch (final Exception ex) {
			shutdown();
		}
	}

	public void registerHandler(int id, ResponseHandler handler) {
		handlers.put(id, handler);
	}

	/* Other names the games and the login use for registerHandler and send */
	public void setHandler(int id, ResponseHandler handler) {
		registerHandler(id, handler);
	}

	public void addHandler(int id, ResponseHandler handler) {
		registerHandler(id, handler);
	}

	public void register(int id, ResponseHandler handler) {
		registerHandler(id, handler);
	}

	public void sendMessage(int id, String params) {
		send(id, params);
	}
}
