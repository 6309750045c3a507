// Stand-in for the Play billing client's ProductDetails. The stand-in client finds none, so no
// instance is ever made; callers compile against the shape they read.
package com.android.billingclient.api;

public final class ProductDetails {
    private final OneTimePurchaseOfferDetails offerDetails;

    private ProductDetails(OneTimePurchaseOfferDetails offerDetails) {
        this.offerDetails = offerDetails;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        private OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
