/*
 * Per-game state for the sky-hop game, adding speeds, height bounds, counters and a pending
 * platform description to StatefulItem. The constructor creates the two fall counters once.
 * refresh runs the superclass reset first, then rescales the view, derives the height bounds from
 * it and clears the landing, event, target and counter state.
 */
package me.pou.apq.game.skyhop;

import org.json.JSONObject;

import app.graphics.Counter;
import app.items.StatefulItem;
import app.ui3.Sprite;

public class SkyHopGame extends StatefulItem {
    public float speedX;
    public float speedY;
    public float minHeight;
    public Sprite targetSprite;
    public float startHeight;
    public Counter platformIndex;
    public Counter column;
    public boolean jumping;
    public boolean landed;
    public Counter fallColumn;
    public Counter fallRow;
    public PlatformSpec pendingEvent;
    // The coin count is the counter the results carry as "cC".
    public final Counter coinCounter = fadeTimer;

    public SkyHopGame(int parent, String name, JSONObject data, boolean isLocked) {
        super(parent, name, data, isLocked);
        this.fallColumn = new Counter();
        this.fallRow = new Counter();
    }

    @Override
    public void refresh() {
        super.refresh();
        view.setScale(0.27f);
        // startHeight is read only after setScale, so it reflects the 0.27 scale; minHeight below
        // mirrors it and must follow this call.
        startHeight = view.computeRange(view.baseScale());
        this.fallRow.setNonLocalized(0);
        this.minHeight = -this.startHeight;
        view.velocityY = 0;
        view.zoomLevel = 10;
        landed = false;
        pendingEvent = null;
        platformIndex = new Counter();
        column = new Counter();
        targetSprite = null;
    }
}
