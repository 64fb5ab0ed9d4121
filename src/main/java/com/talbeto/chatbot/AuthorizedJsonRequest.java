/*
 * Sends a Volley GET whose JSON reply goes to the given listener, attaching a bearer token and a
 * JSON content type as headers on every request.
 */
package com.talbeto.chatbot;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthorizedJsonRequest extends JsonObjectRequest {

    private final String token;

    public AuthorizedJsonRequest(String uri, Response.Listener<JSONObject> listener, Response.ErrorListener error, String token) {
        // The method is fixed to GET and the request carries no body.
        super(Request.Method.GET, uri, null, listener, error);

        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call; a null token still yields the text "Bearer null".
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("Authorization", "Bearer " + token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
}
