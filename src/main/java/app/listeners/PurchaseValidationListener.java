/*
 * Finishes a purchase once AppsFlyer reports it valid, by passing its SKUs and purchase token to
 * BillingManager.consumeOrAcknowledge. A validation failure triggers nothing from this listener.
 */
package app.listeners;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.talbeto.chatbot.BillingManager;

public final class PurchaseValidationListener implements AppsFlyerInAppPurchaseValidatorListener {
    public final BillingManager handler;

    public final Purchase purchase;

    @Override
    public void onValidateInAppFailure(String str) {
    }

    @Override
    public void onValidateInApp() {
        this.handler.consumeOrAcknowledge(this.purchase.getSkus(), this.purchase.getPurchaseToken());
    }

    public PurchaseValidationListener(BillingManager billingManager, Purchase purchase) {
        this.handler = billingManager;
        this.purchase = purchase;
    }
}
