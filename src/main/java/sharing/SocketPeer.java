/*
 * Connection over an already open socket that feeds the socket's streams to the base connection
 * and closes the socket along with it.
 */
package sharing;

import java.io.IOException;
import java.net.Socket;

import app.item.ItemPreview;
import app.net.SocketConnection;

public class SocketPeer extends SocketConnection {
    private final Socket socket;

    public SocketPeer(ItemPreview owner, Socket socket) {
        super(owner);
        this.socket = socket;
        // If getting a stream throws, the error is dropped and the stream field is not assigned
        // here.
        try {
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (IOException e) {
        }
    }

    @Override
    public void close() {
        super.close();
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
