/*
 * A ListDialog of sticker group tiles, titled with the word for stickers at the root or the
 * category's display name below it. reset assembles the rows: an optional remove row first, then
 * one StickerCategoryButton per group, all sharing one holder. The groups come from the store's
 * catalog when category is null, else from the supplied entries, else from the category itself.
 * Tile images are then filled in on a background thread.
 */
package app.stickers;

import android.util.SparseArray;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * List of sticker groups: the catalog's root groups when no group is given, else the sub-groups of
 * that group. Each tile opens a deeper list or the group's stickers.
 */
public class StickerPurchase extends ListDialog {

    /** Whether the list offers to take off the worn sticker. */
    private boolean showRemove;

    /** The group whose sub-groups are listed; null for the root list. */
    private WindowCategory category;

    /** The sub-groups to list, or null to ask the group for them. */
    private ArrayList entries;

    private StickerHolder holder;

    public StickerPurchase(App app, PetState gameData, AppView view, Screen parent, boolean showRemove, WindowCategory category, ArrayList entries, StickerHolder holder) {
        super(app, gameData, view, parent, true, category == null ? App.getStringByName("stickers") : category.getDisplayName());
        this.showRemove = showRemove;
        this.category = category;
        this.entries = entries;
        this.holder = holder;
    }

    @Override
    public ArrayList reset() {
        final ArrayList items = new ArrayList();

        // The remove row needs both the flag and a worn sticker, and when present it is always the
        // first item.
        if (showRemove && holder.collection.selected != null) {
            items.add(new RemoveButton(this, holder));
        }

        // A null category means the root list even when entries are given; otherwise supplied
        // entries win over category.getEntries().
        ArrayList groups = category == null ? holder.collection.game.getRootGroups()
                : entries != null ? entries : category.getEntries();
        // Every group must be a WindowCategory; any other element throws ClassCastException at
        // this loop.
        for (WindowCategory group : (ArrayList<WindowCategory>) groups) {
            items.add(new StickerCategoryButton(this, group, holder));
        }

        // The tile images load off the UI thread; all tiles share the two lookup caches.
        new Thread() {
            @Override
            public void run() {
                // Both caches are local to this thread, so each reset starts them empty.
                SparseArray pointer = new SparseArray();
                SparseArray selectables = new SparseArray();
                for (Widget w : (ArrayList<Widget>) items) {
                    if (w instanceof StickerCategoryButton) {
                        ((StickerCategoryButton) w).refresh(pointer, selectables);
                    }
                }
            }
        }.start();

        // The list returns at once; the tiles refresh in the background after it is handed back.
        return items;
    }
}
