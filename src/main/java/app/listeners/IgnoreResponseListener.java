/*
 * Volley success listener whose handler leaves the response text unused.
 */
package app.listeners;

import com.android.volley.Response;

public final class IgnoreResponseListener implements Response.Listener<String> {
    @Override
    public final void onResponse(String response) {
    }
}
