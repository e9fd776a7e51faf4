/*
 * Turns a discovery request into the reply to send back, or null to send none.
 */
package sharing;

import org.json.JSONObject;

public interface RequestHandler {
    public JSONObject handle(JSONObject request);
}
