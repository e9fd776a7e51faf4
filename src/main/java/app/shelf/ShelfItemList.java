package app.shelf;

import java.util.Iterator;

import app.potions.PotionItem;
import app.potions.PotionSaveData;
import me.pou.apartment.room.ObjRef;
import me.pou.apartment.room.ObjRefList;

/**
 * List of potions with their levels, rebuilt from the save data.
 */
public class ShelfItemList extends ObjRefList {

    private PotionSaveData items;

    public ShelfItemList(PotionSaveData items) {
        this.items = items;
    }

    /**
     * Makes the potion with this id the current one on the shelf.
     */
    public void use(int id) {
        selectById(id);
    }

    /**
     * Clears first so repeated calls do not duplicate entries; potions at level 0 or below are
     * left out.
     */
    public void fillItems() {
        this.clear();

        Iterator itor = this.items.iterator();
        while (itor.hasNext()) {
            PotionItem f = (PotionItem) itor.next();
            int c = f.getLevel();
            if (c > 0)
                this.addRef(new ObjRef(f, c));
        }
    }

    public ObjRef getById(int id) {
        return findById(id);
    }

    /**
     * Takes one potion with this id off the shelf.
     */
    public void removeById(int id) {
        expireRef(findById(id));
    }

    /**
     * Takes one of the current potion off the shelf.
     */
    public boolean consume() {
        return expireCurrent();
    }
}
