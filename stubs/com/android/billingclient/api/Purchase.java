// Stand-in for the Play billing client's Purchase: one owned product with its token. Only
// BillingClient.addTestPurchase (called by tests) makes one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private static final int PURCHASED = 1;

    private final String productId;
    private final String purchaseToken;
    private volatile boolean acknowledged;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public String getOrderId() {
        return "TEST." + purchaseToken;
    }

    /**
     * Always purchased here, while the library's Purchase reports pending for a purchase still
     * awaiting payment.
     */
    public int getPurchaseState() {
        return PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }
}
