// Stand-in for the Play billing client (com.android.billingclient.api.BillingClient). There is no
// store here: the connection always sets up, no product details are found, and the account owns
// nothing. Only a test's own call to addTestPurchase gives the running application a purchase.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class BillingClient {

    private static final int OK = 0;
    private static final int ITEM_NOT_OWNED = 8;

    // Purchases of each running application (one per test under Robolectric).
    private static final Map<Context, List<Purchase>> purchasesByApp = new WeakHashMap<>();

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // No purchase flow runs here, so the purchases-updated listener is never called and not kept.
    private BillingClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** For tests only: the running application's account now owns productId, not yet acknowledged. */
    public static Purchase addTestPurchase(Context context, String productId) {
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
        synchronized (purchasesByApp) {
            List<Purchase> owned = purchasesByApp.get(context.getApplicationContext());
            if (owned == null) {
                owned = new ArrayList<>();
                purchasesByApp.put(context.getApplicationContext(), owned);
            }
            owned.add(purchase);
        }
        return purchase;
    }

    private List<Purchase> ownedPurchases() {
        synchronized (purchasesByApp) {
            List<Purchase> owned = purchasesByApp.get(appContext);
            return owned == null ? new ArrayList<>() : new ArrayList<>(owned);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : ownedPurchases()) {
            if ("inapp".equals(params.getProductType())) result.add(purchase);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(OK), result));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        // No store, so no product has details.
        mainHandler.post(() -> responseListener.onProductDetailsResponse(
                new BillingResult(OK), Collections.<ProductDetails>emptyList()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases()) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
                code = OK;
            }
        }
        BillingResult result = new BillingResult(code);
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        /**
         * Play Billing's build throws when no purchases-updated listener was set. This stub builds
         * without one, since setListener ignores its argument.
         */
        public BillingClient build() {
            return new BillingClient(context);
        }
    }
}
