// Stand-in for the Mobile Ads banner view (com.google.android.gms.ads.AdView). Nothing is fetched:
// once an ad is "loaded" the view shows a plain grey placeholder of the banner's size with the word
// "Ad", so a screen's banner slot can be seen.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(Color.DKGRAY);
    }

    /**
     * Ignored here, while the SDK keeps the id and its loadAd throws without one.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        int width = Math.round(adSize.getWidth() * density);
        int height = Math.round(adSize.getHeight() * density);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * Fetches nothing here, unlike the SDK, which requests an ad.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }

    // Nothing refreshes, so pausing and resuming have nothing to stop or start.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setText("");
    }
}
