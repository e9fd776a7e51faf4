package app.callback;

import java.io.Serializable;

/**
 * Serializable, so implementations can go through Java serialization. onDone takes no arguments.
 */
public interface Callback extends Serializable {
    public void onDone();
}
