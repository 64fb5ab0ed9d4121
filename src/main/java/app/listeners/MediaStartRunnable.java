/*
 * Runnable that, when run, starts the billing manager's connection; it keeps no state of its own.
 */
package app.listeners;

import com.talbeto.chatbot.BillingManager;

public final class MediaStartRunnable implements Runnable {
    public final BillingManager target;

    public MediaStartRunnable(BillingManager target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.startConnection();
    }
}
