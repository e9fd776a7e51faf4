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
    public Counter velocity;
    public Counter position;
    public boolean jumping;
    public boolean landed;
    public Counter gravityVector;
    public Counter impulseVector;
    public PlatformSpec lastPlatform;

    public SkyHopGame(int parent, String name, JSONObject data, boolean isLocked) {
        super(parent, name, data, isLocked);
        this.gravityVector = new Counter();
        this.impulseVector = new Counter();
    }

    @Override
    public void refresh() {
        // Runs the base refresh first, then resets per-run state so a replayed game starts clean.
        super.refresh();
        tag.setScale(0.27f);
        // The start height depends on the scale set just before, so these two lines keep their
        // order.
        startHeight = tag.computeRange(tag.baseScale());
        this.impulseVector.setNonLocalized(0);
        // Lower bound mirrors the start height below zero.
        this.minHeight = -this.startHeight;
        tag.velocityY = 0;
        tag.zoomLevel = 10;
        landed = false;
        lastPlatform = null;
        // Fresh counters rather than reuse, so no value carries over from the last run.
        velocity = new Counter();
        position = new Counter();
        targetSprite = null;
    }
}
