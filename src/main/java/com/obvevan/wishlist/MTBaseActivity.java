package com.obvevan.wishlist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;

public class MTBaseActivity extends AppCompatActivity {
    protected SharedPreferences securePrefs;

    // Banner
    protected AdView adView;
    protected FrameLayout adContainer;
    private String adUnitId;

    /**
     * Builds an adaptive banner as wide as the container, measured in dp. Before layout the
     * container's width is 0, so the full screen width is used instead; for example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth;
        if (adContainer.getWidth() == 0) {
            adWidth = (int) (widthPixels / density);

        } else {
            adWidth = (int) (adContainer.getWidth() / density);
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The initialization result is not needed, because loadBanner is called on its own.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {}

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);

        // Any earlier banner is removed so the container holds only the new AdView.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();

        adView.setAdSize(adSize);

        AdRequest adRequest =
            new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Call after setContentView, because it looks up the container by id. Preferences are opened
     * first so that the ENABLE_ADS flag written by LoadingActivity decides whether the banner is
     * shown at all.
     */
    protected void setupBannerAd(int bannerId, final String unitId) {
        initSecurePrefs();

        adContainer = (FrameLayout) findViewById(bannerId);

        if (areAdsEnabled()) {
            adContainer.setVisibility(View.VISIBLE);

            adUnitId = unitId;

            MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));

            // Posting the load delays it until the container has been laid out, so that
            // createAdSize can read the container's real width.
            adContainer.post(() -> loadBanner());

        } else {

            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * If the encrypted preferences cannot be opened, the error is dropped and securePrefs stays
     * null.
     */
    protected void initSecurePrefs() {
        try {
            openSecurePrefs();
        } catch (GeneralSecurityException | IOException e) {
        }
    }

    protected void openSecurePrefs() throws IOException, GeneralSecurityException {
        securePrefs = EncryptedSharedPreferences.create(
            this,
            "ab5983f814842a403295",
            new MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    protected boolean areAdsEnabled() {
        // Without preferences, ads stay on, which matches the default of the stored flag.
        if (securePrefs == null) {
            return true;
        }

        return securePrefs.getBoolean("ENABLE_ADS", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ThemeApplier(new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        // The banner follows the activity's lifecycle: it is paused before the activity pauses,
        // resumed after it resumes and destroyed before it is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
