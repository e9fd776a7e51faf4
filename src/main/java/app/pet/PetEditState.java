package app.pet;

import app.player.Pet;
import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;
import app.shop2.ShopItem;

/**
 * Shared edit state for the body, head, nose and feet menus; isNew marks setup of a kind not yet
 * owned.
 */
public class PetEditState extends ManagedList {

    public PetParts parts;
    public boolean isNew;
    public Pet owner;

    public PetEditState(PetParts parts, boolean isNew, Pet owner, CharacterSprite characterSprite){
        super(characterSprite);
        this.parts = parts;
        this.isNew = isNew;
        this.owner = owner;
        listener = updater = callback = characterSprite;
    }

    /** The parts shown in the colour list, in the order the purchase dialog pages through. */
    public ArrayList<ShopItem> items;

    /** The avatar that cheers when a colour is bought, under the names the colour screens use. */
    public CharacterSprite listener, updater, callback;

    public boolean shouldNotify() {
        return hasManager();
    }

    public boolean hasListener() {
        return hasManager();
    }

    public boolean hasChanged() {
        return hasManager();
    }

    public boolean hasCallback() {
        return hasManager();
    }

}
