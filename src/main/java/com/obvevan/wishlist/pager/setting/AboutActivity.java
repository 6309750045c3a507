/*
 * Shows the about screen and wires its rate button to the app's store listing. A click goes from
 * the listener through handleRateClick to openStoreListing, which hands a market: URI and a web
 * URL to openUrlWithFallback. The market URI is tried first. If no activity handles it, the same
 * intent is retried with the web URL.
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

public class AboutActivity extends MTBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		Button btnRate = (Button)findViewById(R.id.btnRateApp);
        btnRate.setOnClickListener(rateClickListener);
	}

    /**
     * As a field initializer, this listener exists before onCreate runs, so it is not null when
     * the button is bound.
     */
    View.OnClickListener rateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleRateClick(AboutActivity.this);
        }
    };

    static void handleRateClick(AboutActivity activity) {
        activity.openStoreListing();
    }

    private void openUrlWithFallback(String uriText, String webUri) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(uriText));
        // The intent is reused and only its data is swapped. If the web URL also finds no handler,
        // the false result is dropped and the click does nothing.
        if (!tryStartActivity(intent)) {
            intent.setData(Uri.parse(webUri));
            tryStartActivity(intent);
        }
    }

    private void openStoreListing() {
        openUrlWithFallback(
                "market://details?id=" + "com.obvevan.wishlist",
                "https://play.google.com/store/apps/details?id=" + "com.obvevan.wishlist");
    }

    /**
     * Returns false only for ActivityNotFoundException. Any other exception from startActivity
     * propagates.
     */
    private boolean tryStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ignored) {
            return false;
        }
    }

    @Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
	}
}
