/*
 * Wraps a Single source so that a given consumer sees each success value before the subscriber
 * does, while errors and the subscription pass through unchanged. subscribeActual wraps every
 * subscriber in a new DoOnSuccessObserver, which calls the enclosing instance's consumer. A
 * consumer that throws turns the success into an error.
 */
package app.zaltano;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.exceptions.Exceptions;

public final class SingleSuccessPeek<T> extends Single<T> {
    public final SingleSource<T> source;
    public final Consumer<? super T> onSuccessConsumer;

    public final class DoOnSuccessObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public DoOnSuccessObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSuccess(T obj) {
            // The consumer runs before the value is forwarded; if it throws, a fatal error is
            // rethrown and downstream gets any other as onError instead, and the return keeps
            // onSuccess from following.
            try {
                SingleSuccessPeek.this.onSuccessConsumer.accept(obj);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                this.downstream.onError(th);
                return;
            }
            this.downstream.onSuccess(obj);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onError(Throwable error) {
            // Upstream errors skip the consumer entirely.
            this.downstream.onError(error);
        }
    }

    /**
     * Since a Single succeeds at most once, the consumer runs at most once per subscription.
     */
    public SingleSuccessPeek(SingleSource<T> source, Consumer<? super T> consumer) {
        this.source = source;
        this.onSuccessConsumer = consumer;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new DoOnSuccessObserver(observer));
    }
}
