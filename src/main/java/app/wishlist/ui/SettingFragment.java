/*
 * Builds the settings screen: six list entries, a Buy Pro button, and two buttons that write
 * sample Day and Transaction rows through DBFlow. A click on an entry is matched by its subtitle
 * against the setting_array strings to pick the activity to open. The UI settings screen is
 * started through an activity-result launcher; when it returns the theme result code, the host
 * activity is finished and started again. Both seeders go through findOrCreateDay, so a day that
 * already exists for a date is reused. One seeder runs on the click's thread and the other on a
 * new thread that posts its Toasts back to the UI thread.
 */
package app.wishlist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.HTMLViewerActivity;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.TabViewPagerActivity;
import com.obvevan.wishlist.pager.setting.AboutActivity;
import com.obvevan.wishlist.pager.setting.BuyProActivity;
import com.obvevan.wishlist.pager.setting.CategoryEditActivity;
import com.obvevan.wishlist.pager.setting.CurrencyFormatActivity;
import com.obvevan.wishlist.pager.setting.PinSettingActivity;
import com.obvevan.wishlist.pager.setting.UiSettingActivity;

import app.attrs.GridSpacingItemDecoration;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import app.transaction.Day;
import app.transaction.TransactionDayAdapter;
import app.transaction.Transaction;
import app.util.DateUtils;
import app.util.SystemUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import wishlist.Setting;
import wishlist.SettingAdapter;

public class SettingFragment extends Fragment {

    static private final String ARG_SECTION_NUMBER = "section_number";

    private List items;
    private RecyclerView recyclerView;
    private SettingAdapter adapter;
    /**
     * Strings from R.array.setting_array, read in initList; index i is both the subtitle of the
     * i-th entry and the key onSettingClicked compares against, so the array needs at least six
     * entries.
     */
    private String[] settingNames;

    private void openOfferPurchase(View v) {
        Intent intent = new Intent(getActivity(), BuyProActivity.class);
        startActivity(intent);
    }

    /**
     * Called when UiSettingActivity returns; for the theme result code the host activity is
     * finished and a new TabViewPagerActivity is started so every screen is built again, with a
     * fade instead of the default transition.
     */
    private void onUiSettingResult(ActivityResult result) {
        if(result.getResultCode() == UiSettingActivity.themeResultCode) {
            requireActivity().finish();
            startActivity(new Intent(requireActivity(), TabViewPagerActivity.class));
            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else if(result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
        }
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires.
     */
    ActivityResultLauncher uiSettingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onUiSettingResult);

    /**
     * Puts the section number in the argument Bundle, the same way ReportFragment.newInstance
     * does.
     */
    public static SettingFragment newInstance(int sectionNumber) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the activity for the first settingNames string equal to the clicked entry's subtitle;
     * titles can't tell entries apart because entries 1 and 2 share str_setting_change. If two
     * array strings were equal, the earlier branch would always win, and a subtitle matching none
     * opens nothing.
     */
    private void onSettingClicked(int position) {
        if(((Setting)items.get(position)).getSubtitle().equals(settingNames[0])) {
            Intent intent = new Intent(getActivity(), CategoryEditActivity.class);
            // Opens the category editor with transaction type 0.
            intent.putExtra("TX_TYPE", 0);
            startActivity(intent);
        }
        else if(((Setting)items.get(position)).getSubtitle().equals(settingNames[1])) {
            Intent intent = new Intent(getActivity(), PinSettingActivity.class);
            startActivity(intent);
        }
        else if(((Setting)items.get(position)).getSubtitle().equals(settingNames[2])) {
            Intent intent = new Intent(getActivity(), UiSettingActivity.class);
            // Started through the launcher rather than startActivity so that onUiSettingResult
            // receives the result code.
            uiSettingLauncher.launch(intent);
        }
        else if(((Setting)items.get(position)).getSubtitle().equals(settingNames[3])) {
            Intent intent = new Intent(getActivity(), CurrencyFormatActivity.class);
            startActivity(intent);
        }
        else if(((Setting)items.get(position)).getSubtitle().equals(settingNames[4])) {
            // Shows privacy_policy.txt under the title Privacy Policy.
            Intent intent = new Intent(getActivity(), HTMLViewerActivity.class);
            intent.putExtra("FILENAME", "privacy_policy.txt");
            intent.putExtra("TITLE", "Privacy Policy");
            startActivity(intent);
        }
        else if(((Setting)items.get(position)).getSubtitle().equals(settingNames[5])) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // initList also loads settingNames, which onSettingClicked needs before any entry can be
        // handled.
        bindGeneralButtons(rootView);
        bindBuyProButton(rootView);
        initList(rootView);
        return rootView;
    }

    private void bindGeneralButtons(View rootView) {
        Button btnA = rootView.findViewById(R.id.btnGenA);
        Button btnB = rootView.findViewById(R.id.btnGenB);

        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called directly, so seeding A runs on the UI thread that delivered the click.
                seedDataA();
            }
        });

        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Its writes and pauses take about ten seconds, so they run off the UI thread.
                new Thread(() -> seedDataB()).start();
            }
        });
    }

    /**
     * Always shows the Buy Pro button and opens BuyProActivity when it is tapped.
     */
    private void bindBuyProButton(View rootView) {
        Button btnBuyPro = rootView.findViewById(R.id.btnGotoBuyPro);
        Calendar instance = Calendar.getInstance();
        int yearNow = instance.get(Calendar.YEAR);
        long currentTime = System.currentTimeMillis();
        btnBuyPro.setVisibility(View.VISIBLE);
        btnBuyPro.setOnClickListener((v) -> {
            openOfferPurchase(v);
        });
    }

    private void initList(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        float density = getResources().getDisplayMetrics().density;
        // Converts 8 dp and 4 dp to pixels; at density 2.0 these are 16 px and 8 px.
        int spacing = Math.round(8f * density);
        int offset = Math.round(4f * density);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, offset));

        items = new ArrayList();
        adapter = new SettingAdapter(getActivity(), items, new SettingAdapter.SettingClickListener() {
            @Override
            public void onItemClick(int position) {
                onSettingClicked(position);
            }
        });
        recyclerView.setAdapter(adapter);
        settingNames = getResources().getStringArray(R.array.setting_array);
        // The add order ties positions 0 to 5 to settingNames[0] to settingNames[5].
        items.add(new Setting(getResources().getString(R.string.str_setting_edit), settingNames[0]));
        items.add(new Setting(getResources().getString(R.string.str_setting_change), settingNames[1]));
        items.add(new Setting(getResources().getString(R.string.str_setting_change), settingNames[2]));
        items.add(new Setting("Currency", settingNames[3]));

        items.add(new Setting("Privacy", settingNames[4]));
        items.add(new Setting(getResources().getString(R.string.str_setting_about), settingNames[5]));
        // Tells the adapter the list was filled after the adapter was attached.
        adapter.notifyDataSetChanged();
    }

    // Generates one sample transaction for each of the last 20 days
    private void seedDataA() {
        Toast.makeText(getActivity(), "Start", Toast.LENGTH_SHORT).show();
        // Each step goes back one whole day in milliseconds: i = 1 gives 86,400,000 ms before the
        // start of today.
        long currentDate = DateUtils.startOfToday();

        for (int i = 0; i < 20; i++) {
            int random = SystemUtils.randomInt(1, 10);
            long date = currentDate - (i * 1000L * 60L * 60L * 24L);
            Day parentDay = findOrCreateDay(date);
            try {
                // Each day pauses 50 ms here and 30 ms after saving, 80 ms per day or 1.6 s across
                // the 20 days.
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {

            }
            Integer random100 = SystemUtils.randomInt(1, 100);
            String title = "t-aa." + String.valueOf(i);
            Integer type = SystemUtils.randomInt(1, 7);
            // State 0 is not counted as complete by ReportFragment, so every seeded day has an
            // incomplete transaction and shows under In Progress.
            Integer status = 0;
            Transaction tx = new Transaction();
            tx.setTitle(title);
            // Uses the stored day's date and id so the transaction is linked to the row found or
            // created for that date.
            tx.setDate(parentDay.getDate());
            tx.setTransactionDayId(parentDay.getId());
            tx.setAmount(new BigDecimal(10000));
            tx.setState(status);
            tx.setType(type);
            tx.save();
            try {
                Thread.sleep(30L);
            }
            catch (InterruptedException e) {

            }
        }
        Toast.makeText(getActivity(), "Done", Toast.LENGTH_SHORT).show();
    }

    // Generates a random number of sample transactions for each of the last 128 days
    private void seedDataB() {
        // The activity is captured once, and Toasts are posted with runOnUiThread because this
        // runs on the thread started by the click, and a Toast needs a thread with a Looper.
        final Activity activity = getActivity();
        activity.runOnUiThread(() -> Toast.makeText(activity, "Start", Toast.LENGTH_SHORT).show());
        long currentDate = DateUtils.startOfToday();
        int maxDays = 128;
        // Counts transactions across all days so titles stay unique: t-bb.0, t-bb.1 and so on,
        // continuing from one day to the next.
        int itemCounter = 0;
        for (int i = 0; i < maxDays; i++) {
            int txCount = SystemUtils.randomInt(1, 10);
            long date = currentDate - (i * 1000L * 60L * 60L * 24L);
            Day parentDay = findOrCreateDay(date);
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {

            }
            for (int ii = 0; ii < txCount; ii++) {
                Integer random = SystemUtils.randomInt(4, 50);
                // Half of random times 1000: random 4 gives 2000, random 50 gives 25000.
                double fixedAmount = 1000f * (0.5f * (random * 1f));
                String title = "t-bb." + String.valueOf(itemCounter);
                itemCounter += 1;
                Integer type = SystemUtils.randomInt(1, 7);
                Integer status = 0;
                Transaction tx = new Transaction();
                tx.setTitle(title);
                tx.setDate(parentDay.getDate());
                tx.setTransactionDayId(parentDay.getId());
                tx.setAmount(new BigDecimal(fixedAmount));
                tx.setState(status);
                tx.setType(type);
                tx.save();
            }
            try {
                Thread.sleep(30L);
            }
            catch (InterruptedException e) {

            }
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show());
    }

    /**
     * Looks for a Day whose date equals the given millisecond value exactly; if none exists, it
     * saves a new Day with zero total, state 0 and an empty title. Both seeders pass start-of-day
     * values, so running A and then B adds transactions to the same 20 most recent days instead of
     * creating new ones.
     */
    private Day findOrCreateDay(long date) {
        Day parentDay = (Day) SQLite.select()
                .from(Day.class)
                .where(TransactionDayAdapter.DATE.eq(date))
                .querySingle();

        if(parentDay == null) {
            parentDay = new Day();
            parentDay.setDate(date);
            parentDay.setTotalAmount(new BigDecimal(0));
            parentDay.setState(0);
            parentDay.setTitle("");
            parentDay.save();
        }
        return parentDay;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
