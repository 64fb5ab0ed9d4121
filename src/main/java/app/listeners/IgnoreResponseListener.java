package app.listeners;

import com.android.volley.Response;

/**
 * Accepts any successful response and does nothing with it.
 */
public final class IgnoreResponseListener implements Response.Listener {
    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
    }
}
