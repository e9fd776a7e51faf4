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

    public RequestFactory(App app, PetState scene) {
        this.app = app;
        this.scene = scene;
    }

    public abstract String getName();
    public abstract ItemPreview createRequest(int n, String title, JSONObject data, boolean loginCheck);
    public abstract JSONObject buildData();
}
