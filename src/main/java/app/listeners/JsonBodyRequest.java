/*
 * Builds Volley POST requests that carry a UTF-8 JSON body without an Authorization header, and
 * passes listeners only the reply's status code as text.
 */
package app.listeners;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * POST request that sends a UTF-8 JSON body and adds no extra headers.
 */
public final class JsonBodyRequest extends StringRequest {
    public final String body;

    public JsonBodyRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public final String getBodyContentType() { return "application/json; charset=utf-8"; }

    @Override
    public final byte[] getBody() {
        try {
            // A null body yields null bytes, so the request goes out with no body at all.
            return this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    // The response is reduced to its HTTP status code
    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        // For example, a 200 reply is delivered as "200", and a null response as the empty string.
        return Response.success(response != null ? String.valueOf(response.statusCode) : "", HttpHeaderParser.parseCacheHeaders(response));
    }
}
