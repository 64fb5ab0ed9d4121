/*
 * A Volley JSON GET that sends a bearer token. The constructor issues a GET with no body.
 * getHeaders returns a new map with a JSON content type and an Authorization header built from the
 * stored token.
 */
package app.listeners;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

public final class AuthJsonRequest extends JsonObjectRequest {
    public final String authToken;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("Content-Type", "application/json; charset=UTF-8");
            // The value is "Bearer " followed by the token exactly as stored.
            headers.put("Authorization", "Bearer " + this.authToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    public AuthJsonRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String authToken) {
        // The request body is null.
        super(Request.Method.GET, url, null, listener, errorListener);
        this.authToken = authToken;
    }
}
