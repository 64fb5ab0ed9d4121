/*
 * Reports any failed request with a short fixed toast, using the registration's context. The error
 * itself is not inspected, so every kind of failure shows the same text.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorToastListener implements Response.ErrorListener {
    public final AccountRegistrationResponse registration;

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.registration.context, "Response getting error.", Toast.LENGTH_SHORT).show();
    }

    public VolleyErrorToastListener(AccountRegistrationResponse accountRegistrationResponse) {
        this.registration = accountRegistrationResponse;
    }
}
