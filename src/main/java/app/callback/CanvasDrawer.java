/*
 * Callback that draws onto an Android Canvas handed in by the caller.
 */
package app.callback;

import android.graphics.Canvas;

public interface CanvasDrawer {
    void draw(Canvas canvas);
}
