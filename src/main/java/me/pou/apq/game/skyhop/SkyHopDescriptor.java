/*
 * Registers the sky-hop game as an item of type 4 under a fixed UUID. createRequest builds a
 * SkyHopGame from the given index, label, JSON data and flag, and buildData serialises this item's
 * save through ItemPreview.buildJson.
 */
package me.pou.apq.game.skyhop;

import me.pou.apq.App;

import app.game2.PetState;
import app.games.GameSave;
import app.item.ItemPreview;
import app.items.RandomNamedItem;

import org.json.JSONObject;

public class SkyHopDescriptor extends RandomNamedItem {

    public SkyHopDescriptor(App context, PetState petState, GameSave gameSave) {
        super(context, petState, gameSave);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getUuid() {
        return "e78b8770-463c-11e3-8f96-0800200c9a66";
    }

    @Override
    public ItemPreview createRequest(int i, String labelText, JSONObject jSONObject, boolean z) {
        return new SkyHopGame(i, labelText, jSONObject, z);
    }

    @Override
    public JSONObject buildData() {
        return ItemPreview.buildJson(this.save);
    }
}
