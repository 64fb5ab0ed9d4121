/*
 * Wraps a Single source so that a fixed error consumer, SplashPollTask.DEFAULT_ERROR_CONSUMER,
 * sees every error before the subscriber does. Success values and the subscription pass straight
 * through. Each subscribeActual call wraps the subscriber in a fresh DoOnErrorObserver, which
 * reads the consumer from the enclosing instance.
 */
package app.zaltano;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import splash.SplashPollTask;

import io.reactivex.exceptions.Exceptions;

public final class SingleErrorPeek<T> extends Single<T> {
    public final SingleSource<T> source;
    public final Consumer<? super Throwable> onErrorConsumer;

    public final class DoOnErrorObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public DoOnErrorObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onError(Throwable error) {
            // If the consumer throws, a fatal error is rethrown; any other is combined with the
            // original into a CompositeException, so downstream still gets exactly one onError.
            Throwable th = error;
            try {
                SingleErrorPeek.this.onErrorConsumer.accept(th);
            } catch (Throwable th2) {
                Exceptions.throwIfFatal(th2);
                th = new CompositeException(th, th2);
            }
            this.downstream.onError(th);
        }

        @Override
        public final void onSuccess(T obj) {
            this.downstream.onSuccess(obj);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // The upstream Disposable is handed down unchanged, so disposing downstream cancels
            // the source directly.
            this.downstream.onSubscribe(disposable);
        }
    }

    public SingleErrorPeek(SingleSource source) {
        this.source = source;
        // The consumer cannot be set by callers, so every instance shares this one.
        this.onErrorConsumer = SplashPollTask.DEFAULT_ERROR_CONSUMER;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new DoOnErrorObserver(observer));
    }
}
