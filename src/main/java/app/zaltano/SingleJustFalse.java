/*
 * Completes synchronously during subscription and has nothing to cancel.
 */
package app.zaltano;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.SingleObserver;
import io.reactivex.Single;

// Emits Boolean.FALSE to every subscriber
public final class SingleJustFalse<T> extends Single<T> {
    public final T value;

    public SingleJustFalse() {
        // The unchecked cast means T must accept a Boolean, or a subscriber fails with
        // ClassCastException when it uses the value.
        this.value = (T) Boolean.FALSE;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        // onSubscribe must come before onSuccess.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(this.value);
    }
}
