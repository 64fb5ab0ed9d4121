/*
 * Decodes a failed Volley request's response body as UTF-8. Any exception, including one from a
 * missing network response, is printed as a stack trace.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NetworkErrorLogger implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            byte[] body = error.networkResponse.data;
            new String(body, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
