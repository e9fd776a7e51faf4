/*
 * Base class for rows inside a ListDialog. It copies the parent's app, game state and view, and
 * turns its design size into pixels with the UI scale. For example, 440 by 110 at scale 2 becomes
 * 880 by 220.
 */
package app.ui2;

import android.graphics.Canvas;

import app.game2.PetState;

import me.pou.apq.App;
import me.pou.apq.AppView;

public abstract class Widget {
    public ListDialog parent;
    public App app;
    protected PetState gameData;
    protected AppView view;

    public float width, height;
    protected float scale;
    // The rows' name for the same UI scale, as AppView has it.
    protected float density = App.uiScaleX;
    public float posX, posY;

    public Widget(ListDialog parent, float w, float h) {
        this.parent = parent;
        app = parent.app;
        gameData = parent.gameData;
        view = parent.view;
        scale = App.uiScaleX;
        // width and height are stored already scaled, so subclasses measure from them in pixels.
        width = w * scale;
        height = h * scale;
    }

    public abstract void draw(Canvas canvas);

    public abstract void update(double dt);

    public abstract void onTap(float x, float y);

    public void onShow() {
    }

    public void onHide() {
    }
}
