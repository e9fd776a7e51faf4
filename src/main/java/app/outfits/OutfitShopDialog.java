/*
 * Builds one level of the outfit browser. reset assembles the rows and returns them at once: an
 * optional remove button, then one OutfitButton per group. The groups come from the catalog, the
 * given entries or the group itself. A background thread meanwhile draws every preview. The editor
 * goes to each row, so deeper lists and purchases act on the same character.
 */
package app.outfits;

import java.util.ArrayList;

import app.eyecolors.EyeColorOption;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfits2.RemoveOutfitButton;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * List of outfit groups: the catalog's root groups when no group is given, else the sub-groups of
 * that group. Each button opens a deeper list or the group's items.
 */
public class OutfitShopDialog extends ListDialog {

    /** Whether the list offers to take off the worn outfit. */
    private boolean showRemove;

    /** The group whose sub-groups are listed; null for the root list. */
    private Costume group;

    /** The sub-groups to list, or null to ask the group for them. */
    private ArrayList entries;

    private CharacterSprite editor;

    public OutfitShopDialog(App app, PetState gameData, AppView view, Screen parent, boolean showRemove, Costume group, ArrayList entries, CharacterSprite editor) {
        // The title is the localised outfits string at the root, and the group's item name below
        // it.
        super(app, gameData, view, parent, true, group == null ? App.getStringByName("outfits") : group.getItemName());
        this.showRemove = showRemove;
        this.group = group;
        this.entries = entries;
        this.editor = editor;
    }

    @Override
    public ArrayList reset() {
        final ArrayList items = new ArrayList();

        // The remove row appears only while something is worn, checked once per reset.
        if (showRemove && gameData.necklaces.current != null) {
            items.add(new RemoveOutfitButton(this, editor));
        }

        // With no group, the catalog's root groups are listed; otherwise given entries take
        // precedence over the group's own.
        ArrayList groups = group == null ? gameData.necklaces.game.getRootGroups()
                : entries != null ? entries : group.getEntries();
        for (Costume costume : (ArrayList<Costume>) groups) {
            items.add(new OutfitButton(this, costume, editor));
        }

        // The previews are drawn off the UI thread on one neutral copy of the pet, so the list
        // shows at once and the live pet is left untouched.
        new Thread() {
            @Override
            public void run() {
                // The copy's size is set to 1, obesity to 0 and every mood flag cleared, so no
                // state of the live pet changes how a preview looks.
                PetState es = gameData.copy();
                es.size = 1;
                es.obesity = 0;
                es.overall = 80;
                es.hungry = false;
                es.sleeping = false;
                es.wantsSleep = false;
                es.lowHealth = false;
                es.dirty = false;
                es.light = true;

                CharacterSprite es2 = new CharacterSprite(app, es);
                // Accessories are stripped and the eye colour set to the item with id 1, so the
                // pet's own items don't show on a preview.
                es2.clearAccessories();
                es2.hairSprite2.setEyeColor((EyeColorOption) es.hats.getOrCreateById(1));
                es2.setScale(0.48f);

                // Rows are drawn one after another on the same sprite; only OutfitButton rows get
                // a preview, and the remove row is skipped.
                for (Widget w : (ArrayList<Widget>) items) {
                    if (w instanceof OutfitButton) ((OutfitButton) w).renderPreview(es2);
                }
            }
        }.start();

        return items;
    }
}
