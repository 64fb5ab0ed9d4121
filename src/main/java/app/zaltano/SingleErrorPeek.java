package app.zaltano;

import callbacks.ValueHandler;

import handles.SubscriptionHandle;

import io.reactivex.exceptions.CompositeException;

import reactive.AnimationItem;
import reactive.SingleTask;
import reactive.StoreItem;

import splash.SplashPollTask;

import store.UserNameStore;

public final class SingleErrorPeek<T> extends SingleTask<T> {
    public final StoreItem<T> source;
    public final ValueHandler<? super Throwable> onErrorConsumer;

    public final class DoOnErrorObserver implements AnimationItem<T> {
        public final AnimationItem<? super T> downstream;

        public DoOnErrorObserver(AnimationItem<? super T> animationItem) {
            this.downstream = animationItem;
        }

        @Override
        public final void onError(Throwable error) {
            // If the consumer throws, that error is reported and combined with the original into a
            // CompositeException, so downstream still gets exactly one onError.
            Throwable th = error;
            try {
                SingleErrorPeek.this.onErrorConsumer.accept(th);
            } catch (Throwable th2) {
                UserNameStore.reportError(th2);
                th = new CompositeException(th, th2);
            }
            this.downstream.onError(th);
        }

        @Override
        public final void onSuccess(T obj) {
            this.downstream.onSuccess(obj);
        }

        @Override
        public final void onSubscribe(SubscriptionHandle disposable) {
            this.downstream.onSubscribe(disposable);
        }
    }

    public SingleErrorPeek(StoreItem storeItem) {
        this.source = storeItem;
        // Every instance uses DEFAULT_ERROR_CONSUMER; no other consumer can be passed in.
        this.onErrorConsumer = SplashPollTask.DEFAULT_ERROR_CONSUMER;
    }

    @Override
    public final void subscribeActual(AnimationItem<? super T> animationItem) {
        this.source.subscribe(new DoOnErrorObserver(animationItem));
    }
}
