package app.worker;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.future.ResultFuture;

/** Task che, sotto il lock del worker, chiama b() oppure gli passa il future dato, a seconda del suo stato. */
public final class ConstraintWorkTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ResultFuture completer;

    public ConstraintWorkTask(ConstraintTrackingWorker worker, ResultFuture completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // The flag test and both branches run under the same lock on worker.i, so the flag cannot
        // change between the test and the call it picks.
        synchronized (worker.i) {
            if (worker.j) {
                worker.b();
            } else {
                worker.k.l(completer);
            }
        }
    }

}
