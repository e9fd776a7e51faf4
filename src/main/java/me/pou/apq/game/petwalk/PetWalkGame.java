/*
 * Connects the pet-walk game to the item framework. createRequest turns a version, path and saved
 * JSON into a PetWalkPlayer, and buildData stores the current pet frame under "pet", the key that
 * PetWalkPlayer.load reads back.
 */
package me.pou.apq.game.petwalk;

import app.player.Pet;
import app.games.GameSave;
import app.items.RandomNamedItem;
import me.pou.apq.App;
import app.item.ItemPreview;
import app.game2.PetState;

import org.json.JSONException;
import org.json.JSONObject;

public class PetWalkGame extends RandomNamedItem {
    public PetWalkGame(App app, PetState petState, GameSave gameSave) {
        super(app, petState, gameSave);
    }

    @Override
    public ItemPreview createRequest(int version, String path, JSONObject data, boolean loaded) {
        return new PetWalkPlayer(version, path, data, loaded);
    }

    @Override
    public String getUuid() {
        return "c8a2633b-2194-4661-94c6-a53d5c55df47";
    }

    @Override
    public JSONObject buildData() {
        JSONObject json = ItemPreview.buildJson(save);
        // If building or adding the pet JSON throws JSONException, the object from
        // ItemPreview.buildJson is returned without a "pet" key.
        try {
            json.put("pet", Pet.toJson(save.frames.current));
        } catch (JSONException e) {}
        return json;
    }

    @Override
    public int getType() {
        return 2;
    }
}
