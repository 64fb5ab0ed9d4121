package app.zaltano;

import callbacks.ValueHandler;

import handles.SubscriptionHandle;

import reactive.AnimationItem;
import reactive.SingleTask;
import reactive.StoreItem;

import store.UserNameStore;

public final class SingleSuccessPeek<T> extends SingleTask<T> {
    public final StoreItem<T> source;
    public final ValueHandler<? super T> onSuccessConsumer;

    public final class DoOnSuccessObserver implements AnimationItem<T> {
        public final AnimationItem<? super T> downstream;

        public DoOnSuccessObserver(AnimationItem<? super T> animationItem) {
            this.downstream = animationItem;
        }

        @Override
        public final void onSuccess(T obj) {
            // The consumer runs before the value is forwarded; if it throws, downstream gets
            // onError instead, and the return keeps onSuccess from following.
            try {
                SingleSuccessPeek.this.onSuccessConsumer.accept(obj);
            } catch (Throwable th) {
                UserNameStore.reportError(th);
                this.downstream.onError(th);
                return;
            }
            this.downstream.onSuccess(obj);
        }

        @Override
        public final void onSubscribe(SubscriptionHandle disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onError(Throwable error) {
            this.downstream.onError(error);
        }
    }

    public SingleSuccessPeek(StoreItem<T> storeItem, ValueHandler<? super T> consumer) {
        this.source = storeItem;
        this.onSuccessConsumer = consumer;
    }

    @Override
    public final void subscribeActual(AnimationItem<? super T> animationItem) {
        this.source.subscribe(new DoOnSuccessObserver(animationItem));
    }
}
