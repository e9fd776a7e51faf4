/*
 * Holds one player's state in the pet-walk game. The constructor builds a Pet with speed 0.5 and
 * scale 1. refresh runs after the base refresh and clears the finish flag and the pending move,
 * and starts a fresh row Counter. load rebuilds the pet's parts and state from the "pet" object of
 * the saved JSON.
 */
package me.pou.apq.game.petwalk;

import app.player.Pet;
import app.graphics.Counter;
import app.items.StatefulItem;
import app.pet.PetKind;
import app.pet.PetKindRegistry;
import app.pet.PetParts;
import app.shop.ShopCatalog;

import org.json.JSONObject;

public class PetWalkPlayer extends StatefulItem {
    public Pet petState;
    public Counter row;
    public PetWalkIndex pendingMove;
    public float timeLeft;
    public float shownTime;
    // Set when the pet drops out of the race; finishPending holds the fall until finishTime.
    public boolean finished;
    public boolean finishPending;
    public double finishTime;

    public PetWalkPlayer(int version, String path, JSONObject data, boolean loaded) {
        super(version, path, data, loaded);
        petState = new Pet();
        petState.setSpeed(0.5F);
        petState.setScale(1.0f);
    }

    @Override
    public void refresh() {
        super.refresh();
        finished = false;
        view.setFactor(0.3F);
        row = new Counter();
        pendingMove = null;
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        // With no saved JSON the pet keeps its default parts and state.
        if (json == null) {
            return;
        }
        // Any failure, such as a missing "pet" object or a failed cast, is swallowed and leaves
        // the pet as built so far. optInt yields 0 when "knd" is absent.
        try {
            json = json.getJSONObject("pet");
            ShopCatalog registry = new PetKindRegistry();
            PetKind item = (PetKind)registry.find(json.optInt("knd"));
            PetKind item3;
            // fall back to kind 30 when the stored kind is unknown
            if (item == null) {
                item3 = (PetKind)registry.find(30);
            } else {
                item3 = item;
            }

            // The kind's parts are set on the pet before petState.load applies the stored values.
            PetParts parts = new PetParts(item3, null);
            petState.setParts(parts);
            petState.load(json);
        }
        catch(Exception ignored) {}
    }
}
