/*
 * Sends a JSON body by POST through Volley and attaches a JSON content type and a bearer token,
 * read from the shared GameConfig instance each time headers are requested.
 */
package app.chatbot;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.listeners.GameConfig;

// Volley JSON request with Bearer token and Content-Type: application/json headers
public final class AuthJsonRequest extends JsonObjectRequest {

    public AuthJsonRequest(String url, JSONObject body,
                    Response.Listener listener,
                    Response.ErrorListener errListener) {
        // The method is fixed to POST; callers choose only the URL, the body and the two
        // listeners.
        super(Request.Method.POST, url, body, listener, errListener);
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Bearer token: stored value with both filler strings removed
        String token = GameConfig.getInstance().frequenzaBatteria
                .replace(GameConfig.getInstance().frequenzaBatteriaS1, "")
                .replace(GameConfig.getInstance().frequenzaBatteriaS2, "");

        // A new map is built on every call, so the token reflects the GameConfig values at the
        // moment Volley asks for headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }
}
