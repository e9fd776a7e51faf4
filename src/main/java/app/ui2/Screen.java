/*
 * Base class for full screens. It holds the app, game state, view and parent, plus bounds (left,
 * top, right, bottom and centre) that draw uses for an optional translucent white background.
 * Subclasses set the bounds in hasGathered. The default covers the whole view width and runs from
 * the top inset, when the view has a top bar, down to the bottom. contains tests a point against
 * these bounds and records it as the last touch.
 */
package app.ui2;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game2.PetState;

import me.pou.apq.App;
import me.pou.apq.AppView;

public abstract class Screen {
    protected float touchX, touchY;

    public boolean enabled;
    public boolean drawBackground;

    public App app;
    public PetState gameData;
    public AppView view;
    public AssetManager assets;
    private Paint fillPaint;

    protected float marginX, marginY, padding;
    protected float left, top, right, bottom, centerX, centerY;
    public Screen parent;
    protected boolean closed;
    protected float scale;

    public Screen(App app, PetState gameData, AppView view, Screen parent, boolean drawBackground) {
        this.app = app;
        this.gameData = gameData;
        this.view = view;
        this.parent = parent;
        this.drawBackground = drawBackground;
        enabled = true;
        assets = app.getAssets();

        // In UI-scale units, marginX is 0, marginY is 10 and padding is 15.
        scale = App.uiScaleX;
        marginX = 0 * scale;
        marginY = 10 * scale;
        padding = 15 * scale;
        fillPaint = new Paint();
        fillPaint.setColor(0xffffffff);
        // An alpha of 220 out of 255 makes the background white and mostly opaque.
        fillPaint.setAlpha(220);
    }

    public void draw(Canvas canvas) {
        if (drawBackground) {
            canvas.drawRect(left, top, right, bottom, fillPaint);
        }
    }

    public abstract void update(double dt);

    public void onOpen() {
    }

    public void clearReceived() {
    }

    public void getPrevious() {
    }

    public void getCost() {
        // This hook only marks the screen as closed; the other hooks above and below do nothing by
        // default.
        closed = true;
    }

    public void getLevel() {
    }

    public void hasGathered() {
        left = 0;
        right = view.width - 0;
        centerX = left + (right - left) / 2;

        // With a top bar and an inset of 40, top is 40 and centerY is 40 + (height − 40) / 2.
        // Without a top bar the screen starts at 0.
        float offset = view.hasTopBar() ? view.topInset : 0;
        top = offset;
        bottom = view.height;
        centerY = top + (bottom - top) / 2;
    }

    public abstract void onResize(float screenW, float screenH, float insetH, float insetV);

    public abstract boolean onTouch(float x, float y);

    public abstract void onDrag(float x, float y);

    public final boolean contains(float x, float y) {
        // The test is inclusive on every edge. touchX and touchY change only on a hit, so a miss
        // keeps the previous touch.
        if (x >= left && x <= right && y >= top && y <= bottom) {
            touchX = x;
            touchY = y;
            return true;
        }
        return false;
    }

    public abstract void createChildren();
}
