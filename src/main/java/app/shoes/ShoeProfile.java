/*
 * Bundles the shoe save data with the character sprite, which is handed to ManagedList as its
 * manager.
 */
package app.shoes;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;

public class ShoeProfile extends ManagedList {
    
    public ShoeSaveData saveData;

    public ShoeProfile(ShoeSaveData saveData, CharacterSprite manager) {
        super(manager);
        this.saveData = saveData;
    }
    
}
