package app.network;

import app.game2.PetState;
import app.item.ItemPreview;
import me.pou.apq.App;

import org.json.JSONObject;

/**
 * Base for request builders bound to one app and scene; subclasses supply the name, request and
 * payload.
 */
public abstract class RequestFactory {

    protected App app;
    protected PetState scene;
    // The games' factories read the scene under these names.
    protected PetState save;
    protected PetState gameSave;

    public RequestFactory(App app, PetState scene) {
        this.app = app;
        this.scene = scene;
        this.save = scene;
        this.gameSave = scene;
    }

    public abstract String getUuid();
    public abstract ItemPreview createRequest(int n, String title, JSONObject data, boolean loginCheck);
    public abstract JSONObject buildData();

    /**
     * The Bluetooth service UUID, as a string.
     */
    public String getName() {
        return getUuid();
    }

    /* Other names the lobby and the join buttons use */
    public ItemPreview createPlayer(int n, String title, JSONObject data, boolean loginCheck) {
        return createRequest(n, title, data, loginCheck);
    }

    public ItemPreview createItem(int n, String title, JSONObject data, boolean loginCheck) {
        return createRequest(n, title, data, loginCheck);
    }

    public JSONObject getPlayerData() {
        return buildData();
    }

    public JSONObject getData() {
        return buildData();
    }
}
