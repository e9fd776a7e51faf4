package app.pet;

import app.player.Pet;
import app.expression.CharacterSprite;
import app.shop2.ManagedList;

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
    }

}
