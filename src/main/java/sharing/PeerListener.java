/*
 * Callback for each accepted discovery reply, given the sender's address and the name it reported.
 */
package sharing;

import java.net.InetAddress;

public interface PeerListener {
    public void onPeerFound(InetAddress inetAddress, String name);
}
