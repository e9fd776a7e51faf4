/*
 * Runs a game loop on its own thread: it advances the view in fixed 16 ms steps of elapsed real
 * time, then locks the surface, draws one frame with an interpolation fraction and posts it. The
 * public running flag, cleared from another thread, ends the loop.
 */
package me.pou.apq;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {

    private final SurfaceHolder holder;
    private final AppView view;

    /**
     * Checked between logic steps as well as per frame, so a stop is seen without waiting for a
     * full catch-up.
     */
    public boolean running;

    public RenderThread(SurfaceHolder holder, AppView view) {
        try {
            setPriority(MAX_PRIORITY);
        } catch (Exception ignore) {

        }
        this.holder = holder;
        this.view = view;
        running = true;
    }

    @Override
    public void run() {
        String packageName = App.packageName;

        Canvas canvas;
        // When true, frames are drawn on a hardware-accelerated canvas instead of the software
        // one.
        boolean hd = App.isPhotoFeatureEnabled();
        long nextTime = SystemClock.elapsedRealtime();

        final Matrix matrix = new Matrix();
        final Paint paint = new Paint();

        while (running) {
            long time = SystemClock.elapsedRealtime();

            // Catch up on fixed 16 ms logic steps, at most 100 per frame
            int cnt = 0;
            // If 100 steps do not catch up, nextTime stays behind and the rest is carried into
            // later frames.
            while (time > nextTime && cnt < 100 && running) {
                view.update(time / 1000.0);
                nextTime += 16;
                cnt++;
                time = SystemClock.elapsedRealtime();
            }
            if (!running) {
                break;
            }

            canvas = null;

            try {
                if (hd) {
                    canvas = holder.lockHardwareCanvas();
                } else {
                    canvas = holder.lockCanvas();
                }
                if (null != canvas) {
                    // The fraction of the next step already elapsed: time 1000 and nextTime 1010
                    // give (1000 + 16 - 1010) / 16 = 0.375.
                    view.draw(canvas, (time + 16 - nextTime) / ((float) 16));
                }

            } catch (NullPointerException ignore) {
                // continue still runs the finally block, so a locked canvas is posted before the
                // next pass.
                continue;

            } catch (Exception e) {


            } finally {
                try {
                    if (null != canvas) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception ignore) {

                }
            }
        }
    }

}
