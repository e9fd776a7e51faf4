package app.callback;

import java.io.Serializable;

/**
 * Serializable, so implementations can go through Java serialization. reset takes no arguments.
 */
public interface Callback extends Serializable {
    public void reset();
}
