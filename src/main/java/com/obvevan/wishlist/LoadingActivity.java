/*
 * Startup screen that checks whether the user owns the ad-removal in-app product and then opens
 * TabViewPagerActivity. onCreate opens the encrypted preferences, builds the billing client and
 * connects. When setup succeeds, product details and owned purchases are queried at the same time.
 * Owned, acknowledged purchases set ENABLE_ADS to false and unacknowledged ones are acknowledged
 * first, while a query that finds no purchases sets it to true. The screen moves on after a fixed
 * 700 ms delay, whether or not the queries have answered.
 */
package com.obvevan.wishlist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends AppCompatActivity {

	private BillingClient billingClient;

	/**
	 * Starts at 1 and is incremented after each retry attempt.
	 */
	private int retryCount = 1;
	private final int maxRetries = 2;
	/**
	 * Cleared at the start of each retry and set true only when that retry's setup succeeds.
	 */
	private boolean adsFlag = false;

	private SharedPreferences prefs;
	private ProductDetails productDetails = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);


		try {
			initSecurePrefs();
		} catch (GeneralSecurityException | IOException e) {
			// A failure to open the encrypted preferences is rethrown, which stops the activity
			// from starting.
			throw new RuntimeException(e);
		}

		initBillingClient();
		startBillingConnection();
	}

	private void initSecurePrefs() throws IOException, GeneralSecurityException {
		// Uses the same file name and encryption schemes as MTBaseActivity, so the ENABLE_ADS
		// value written here is the one the banner code reads.
		prefs = EncryptedSharedPreferences.create(
			this,
			"ab5983f814842a403295",
			new MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
			EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
			EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
		);
	}

	private void initBillingClient() {
		billingClient = BillingClient.newBuilder(this)
			.enablePendingPurchases()
			.setListener(purchaseListener)
			.build();
	}

	private final PurchasesUpdatedListener purchaseListener =
		new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
				// Response code 0 is the billing OK code, and the purchase list is checked for
				// null before use.
				if (billingResult.getResponseCode() == 0 && purchases != null) {
					for (Purchase purchase : (List<Purchase>) purchases) {
						purchase.getOrderId();
						logMessage("Response is OK");
						handlePurchase(purchase);
					}
				} else {
					logMessage(
						billingResult.getResponseCode() == 1
							? "Response NOT OK : USER_CANCELED"
							: "Response NOT OK : OTHERS"
					);
				}
			}
		};

	private void startBillingConnection() {
		billingClient.startConnection(
			new BillingClientStateListener() {

				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult.getResponseCode() == 0) {
						logMessage("onBillingSetupFinished OK");
						queryProductDetails();

						// Both queries are asynchronous and are started one after the other
						// without waiting.
						loadInAppPurchases();
					} else {
						retryBillingConnection();
					}
				}

				@Override
				public void onBillingServiceDisconnected() {
					retryBillingConnection();
				}
			}
		);
	}

	private void loadInAppPurchases() {
		if (billingClient != null) {

			billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
				(billingResult, list) -> onInAppQueryResult(billingResult, list)
			);
		}

		// The timer runs on its own thread, so navigation can happen before the purchase query
		// writes ENABLE_ADS; screens read the flag when they set up their banner.
		new Timer().schedule(
			new TimerTask() {
				@Override
				public void run() {
					navigateToMain();
				}
			}, 700
		);
	}

	private void navigateToMain() {
		Intent intent = new Intent(this, TabViewPagerActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so Back from the main screen does not return to it.
		finish();
	}

	void queryProductDetails() {
		List<QueryProductDetailsParams.Product> productList = new ArrayList();
		productList.add(
			QueryProductDetailsParams.Product
				.newBuilder()
				.setProductId("wishlist_remove_ads")
				.setProductType("inapp")
				.build()
		);
		QueryProductDetailsParams queryProductDetailsParams =
			QueryProductDetailsParams
				.newBuilder()
				.setProductList(productList)
				.build();

		billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
				@Override
				public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
					// Only the first returned product is used, and only when it has one-time
					// purchase offer details.
					if (!productDetailsList.isEmpty()) {
						ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);

						if (productDetails.getOneTimePurchaseOfferDetails() != null) {
							LoadingActivity.this.productDetails = productDetails;
							productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
						}
					}
				}
			});
	}

	void handlePurchase(Purchase p) {
		// Purchase state 1 is the purchased state, so pending purchases are left alone here.
		if (p.getPurchaseState() == 1) {
			if (!p.isAcknowledged()) {
				acknowledgePurchase(p);
			} else {
				logMessage("purchase was Acknowledgeded");

				// The value is written only while ads are still enabled, which avoids an extra
				// commit.
				if (prefs.getBoolean("ENABLE_ADS", true)) {
					prefs.edit().putBoolean("ENABLE_ADS", false).commit();
				}
			}
		}
	}

	private void acknowledgePurchase(Purchase purchase) {
		billingClient.acknowledgePurchase(
			AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
			billingResult -> onAcknowledgeResult(purchase, billingResult)
		);
	}

	private void onAcknowledgeResult(Purchase p, BillingResult billingResult) {
		// Ads are turned off as soon as the acknowledge call answers, before its response code is
		// checked.
		prefs.edit().putBoolean("ENABLE_ADS", false).commit();

		if (billingResult.getResponseCode() == 0) {

			for (String productId : p.getProducts()) {
				if (productId.equalsIgnoreCase("wishlist_remove_ads")) {
					logMessage("Purchase is successful");
				}
			}
		} else {
			handleBillingError(billingResult.getResponseCode());
		}
	}

	void retryBillingConnection() {
		adsFlag = false;

		try {
			// Each retry opens a new connection, and a disconnect during it starts another retry.
			billingClient.startConnection(
				new BillingClientStateListener() {

					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						retryCount++;

						if (billingResult.getResponseCode() == 0) {
							adsFlag = true;
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
						retryBillingConnection();
					}
				}
			);
		} catch (Exception e) {
			retryCount++;
		}

		if (!adsFlag) {
			handleBillingError(-1);
		}
	}

	private void handleBillingError(int billingResult) {

	}

	private void onInAppQueryResult(BillingResult billingResult, List list) {
		if (billingResult.getResponseCode() == 0) {

			if (list.isEmpty()) {
				// An OK answer that lists no owned purchases turns ads back on.
				prefs.edit().putBoolean("ENABLE_ADS", true).commit();

			} else {

				for (Purchase p : (List<Purchase>) list) {
					p.getOrderId();
					logMessage("Response is OK");
					handlePurchase(p);
				}

			}

		} else {
			logMessage(
				billingResult.getResponseCode() == 1
					? "Response NOT OK : USER_CANCELED"
					: "Response NOT OK : OTHERS"
			);
		}
	}

	private void logMessage(String message) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
