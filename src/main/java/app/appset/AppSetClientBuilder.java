/*
 * Acts as the Play services client builder for an API that takes no options: the framework calls
 * buildClient to create the zzd client object for a given context, looper and connection
 * listeners.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.appset.zzd;

/** Generatore di Client da associare all'App. */
public final class AppSetClientBuilder
        extends Api.AbstractClientBuilder<zzd, Api.ApiOptions.NoOptions> {
    @Override
    //noinspection NullableProblems
    public final zzd buildClient(
            @NonNull Context context,
            @NonNull Looper looper,
            @NonNull ClientSettings clientSettings,
            @NonNull Api.ApiOptions.NoOptions o,
            @NonNull ConnectionCallbacks callbacks,
            @NonNull OnConnectionFailedListener listener) {
        // The NoOptions argument is dropped; the other five arguments reach the zzd constructor in
        // the order they arrive.
        return new zzd(context, looper, clientSettings, callbacks, listener);
    }
}
