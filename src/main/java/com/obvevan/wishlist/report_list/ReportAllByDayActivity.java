/*
 * Shows the by-day report screen by inflating its layout; it adds nothing else to the base
 * activity's behavior.
 */
package com.obvevan.wishlist.report_list;

import android.os.Bundle;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

public class ReportAllByDayActivity extends MTBaseActivity {

    private long maxTimestamp = Long.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_all_by_day);

    }

}
