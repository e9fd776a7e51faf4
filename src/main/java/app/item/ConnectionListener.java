/*
 * A one-method callback given the peer both on connecting and on disconnecting.
 */
package app.item;

/**
 * Told about a peer: once its handshake completes, and again when its connection drops.
 */
public interface ConnectionListener {
    void onPlayer(ItemPreview peer);
}
