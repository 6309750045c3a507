/*
 * Shows the buy-pro screen, and its button opens a store listing for a separate package. The click
 * runs through handleBuyClick to openProStoreListing, which first tries a market: URI. When no
 * activity can handle that, it retries the same intent with the equivalent web URL. Both attempts
 * go through tryStartActivity, which turns a missing handler into a false result.
 */
package com.obvevan.wishlist.pager.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

public class BuyProActivity extends MTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_pro);

        Button btnBuy = (Button)findViewById(R.id.btnBuyPro);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyProActivity.handleBuyClick(BuyProActivity.this);
            }
        });
    }

    static void handleBuyClick(BuyProActivity activity) {
        activity.openProStoreListing();
    }

    private void openProStoreListing() {
        openUrlWithFallback(
                "market://details?id=com.obvevan.moneytracker_pro",
                "https://play.google.com/store/apps/details?id=com.obvevan.moneytracker_pro");
    }

    private void openUrlWithFallback(String uriText, String webUri) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(uriText));
        // Only the data URI changes on the retry. A second failure is ignored silently.
        if (!tryStartActivity(intent)) {
            intent.setData(Uri.parse(webUri));
            tryStartActivity(intent);
        }
    }

    /**
     * Only ActivityNotFoundException is caught. Other launch errors still propagate to the caller.
     */
    private boolean tryStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ignored) {
            return false;
        }
    }

}
