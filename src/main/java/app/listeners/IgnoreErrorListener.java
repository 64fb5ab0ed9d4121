/*
 * Volley error listener whose handler does nothing, so failed requests produce no visible
 * reaction.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgnoreErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
