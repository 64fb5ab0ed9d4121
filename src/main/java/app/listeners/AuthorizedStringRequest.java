/*
 * Builds Volley POST requests that carry a JSON body and a bearer token, and reduces each reply to
 * its status code as text, so listeners receive strings such as "200" rather than the response
 * body.
 */
package app.listeners;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request with a UTF-8 JSON body and a bearer token in the Authorization header.
 */
public final class AuthorizedStringRequest extends StringRequest {
    /**
     * Sent verbatim after "Bearer "; a null token becomes the literal text "Bearer null" through
     * string concatenation.
     */
    public final String token;
    public final String body;

    public AuthorizedStringRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String token, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.token = token;
        this.body = body;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("Content-Type", "application/json; charset=UTF-8");
            params.put("Authorization", "Bearer " + this.token);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

    @Override
    public final String getBodyContentType() { return "application/json; charset=utf-8"; }

    @Override
    public final byte[] getBody() {
        try {
            // A null body yields null bytes, which Volley treats as a request with no body.
            return this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    // The response is reduced to its HTTP status code
    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        // For example, a 201 reply is delivered to the listener as "201", and a null response as
        // the empty string.
        String stringResponse = response != null ? String.valueOf(response.statusCode) : "";
        return Response.success(stringResponse, HttpHeaderParser.parseCacheHeaders(response));
    }
}
