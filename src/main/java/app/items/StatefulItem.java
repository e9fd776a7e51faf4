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


    public StatefulItem(int type, String key, JSONObject json, boolean removed) {
        super(type, key, json, removed);
    }

    @Override
    public void refresh() {
        this.selected = false;
        this.pauseTimer.setValue(0);
        this.fadeTimer.setValue(0);
    }
}
