/*
 * Shows a text asset as rendered HTML, with the file named by the FILENAME extra and the header
 * set from the TITLE extra. onCreate starts HtmlLoadTask, which opens the asset, reads it and
 * parses it with Html.fromHtml on a background thread; the parsed text is then set on the text
 * view back on the main thread.
 */
package com.obvevan.wishlist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import app.util.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

public class HTMLViewerActivity extends MTBaseActivity {

	private TextView licenseView;
	private String fileName = "privacy_policy.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_viewer);
		licenseView = (TextView) findViewById(R.id.etLicense);
		TextView headerView = (TextView) findViewById(R.id.tvHeader);
		Intent intent = getIntent();
		// The extra replaces the default name; when it is absent getStringExtra returns null.
		fileName = intent.getStringExtra("FILENAME");
        headerView.setText(intent.getStringExtra("TITLE"));
		// The argument is not used; the task reads the asset name from the activity's fileName.
		new HtmlLoadTask().execute("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class HtmlLoadTask extends AsyncTask<String, Void, Spanned> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Spanned loadHtml(String... paths) {
            InputStream inputStream = null;
            
			try {
                inputStream = getResources().getAssets().open(fileName);
            } catch (IOException e) {
            }

            // The stream is read in full before parsing, so the whole file is held in memory as
            // one string.
            String licenseText = SystemUtils.readStream(inputStream);
            return Html.fromHtml(licenseText);
        }

		@Override
		protected Spanned doInBackground(String[] paths) {
			return loadHtml(paths);
		}

		protected void showHtml(Spanned result) {
            super.onPostExecute(result);

            licenseView.setText(result);
		}

		@Override
		protected void onPostExecute(Spanned result) {
			showHtml(result);
		}
        
    }

}
