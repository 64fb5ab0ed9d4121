/*
 * Turns a Play services callback into the outcome of a Task, completing the stored
 * TaskCompletionSource with a public AppSetIdInfo built from the zzc result.
 */
package app.appset;

import androidx.annotation.NonNull;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.appset.zze;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Callback richiamata per l'informazione dell'ID dell'App. */
public final class AppSetIdCallback extends zze {
    public final TaskCompletionSource completionSource;

    public AppSetIdCallback(TaskCompletionSource completionSource) {
        super();
        this.completionSource = completionSource;
    }

    @Override
    public final void zzb(@NonNull Status status, zzc info)
    {
        // TaskUtil sets the converted info as the result when the status is a success, and
        // otherwise fails the task with an ApiException built from the status; a null info gives a
        // null result.
        TaskUtil.setResultOrApiException(status,
                info == null ? null : new AppSetIdInfo(info.zzb(), info.zza()), this.completionSource);
    }
}
