package app.items;

import org.json.JSONObject;

import app.graphics.Counter;
import app.item.ItemPreview;

//
// Item with state
//
public abstract class StatefulItem extends ItemPreview {
    /**
     * Per-item UI flags and timers kept alongside the preview data.
     */
    public boolean selected;
    public boolean locked2;
    public double progress;

    public Counter pauseTimer = new Counter();
    public Counter fadeTimer = new Counter();
    public Counter moveTimer = new Counter();

    /* The names the games use: score and coins are the counters the results carry as "sc" and
       "cC"; isLocal and isHost mark the entry of this device's own player, as locked does. */
    public final Counter score = pauseTimer;
    public final Counter coins = fadeTimer;
    public boolean isLocal;
    public boolean isHost;

    public StatefulItem(int type, String key, JSONObject json, boolean removed) {
        super(type, key, json, removed);
        isLocal = isHost = removed;
    }

    @Override
    public void refresh() {
        this.selected = false;
        this.pauseTimer.setValue(0);
        this.fadeTimer.setValue(0);
    }
}
