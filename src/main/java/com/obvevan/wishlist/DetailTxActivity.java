/*
 * Shows one day's transactions as a list under a header with the day's title, color strip, date,
 * completion progress and total, and sends adding and editing to AddTransactionActivity. loadDay
 * reads the Day from ActiveAccount, rebuilds the items list of ItemRow objects and fills the
 * header. refreshList reruns loadDay and passes the new list to the adapter, and onResume calls it
 * every time the screen returns. Record taps, the long-press menu, the check box and the title's
 * option picker each change stored data and then reload or update the views.
 */
package com.obvevan.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.ItemRow;
import app.attrs.SpacingDecoration;
import account.ActiveAccount;
import app.ui.ItemActionMenu;
import dialogs.OptionPickerDialog;
import app.transaction.Day;
import app.transaction.Transaction;
import app.util.CurrencyFormat;
import app.util.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailTxActivity extends MTBaseActivity implements ItemActionMenu.ItemMenuListener, RecordAdapter.RecordActionListener, OptionPickerDialog.OptionPickerListener {

	private RecyclerView recyclerView;
	private RecordAdapter adapter;
	private LinearLayoutManager layoutManager;

	private String[] dateNames;
	private Button btnShare;
	ImageButton btnAdd;
	TextView tvProgress;
	TextView tvTotal;
	TextView tvTitle;
	View stripView;
	TextView tvDate;

	/**
	 * List of ItemRow built by loadDay; it stays null until a valid day loads, and each reload
	 * replaces it with a new list instead of clearing it.
	 */
	private List items;

	/**
	 * -1 means the intent carried no day; loadDay then changes nothing.
	 */
	private	int dayId = -1;
	/**
	 * Date of the loaded day, passed to AddTransactionActivity as the target time; it stays -1
	 * when no day loaded.
	 */
	private long dayTime = -1;

	private Day currentDay;
	private ItemActionMenu itemMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_tx);

		setupBannerAd(R.id.frame_ads_holder, getString(R.string.banner_ad_unit_id_2));

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		tvTitle = findViewById(R.id.tvTitle);
		stripView = findViewById(R.id.stripColor);
		tvDate = findViewById(R.id.tvDate);

		btnShare = findViewById(R.id.btnShareHolder);
		btnShare.setOnClickListener((view) -> this.onShareClicked(view));

		btnAdd = findViewById(R.id.btnAdd);

		dateNames = getResources().getStringArray(R.array.date_name_array);
		tvProgress = findViewById(R.id.tvListProgress);
		tvTotal = findViewById(R.id.tvTotalCost);
		
		if (getIntent() != null) {
			dayId = getIntent().getIntExtra("TX_DAY_ID", -1);
			// The day is loaded before setupRecycler so that the adapter is created with the list
			// just built.
			loadDay(dayId);
		}

		setupRecycler();
		bindAddButton();
	}


	private void bindAddButton() {
		btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openAddTransaction();
				}
			});
	}

	private void openAddTransaction() {
		Intent intent = new Intent(this, AddTransactionActivity.class);
		intent.putExtra("TX_DAY_ID", dayId);
		intent.putExtra("TX_DAY_ID_TIME_TARGET", dayTime);
		// New records open with their date locked to this day.
		intent.putExtra("ENABLE_EDIT_DATE", false);
		intent.putExtra("TX_EDIT_MODE", false);

		startActivity(intent);
	}

	private void onShareClicked(View v) {
		shareList();
	}

	private void loadDay(int dayId) {
		if (dayId != -1) {
			currentDay = ActiveAccount.getDay(dayId);

			dayTime = currentDay.getDate();
			
			ItemRow pageItem = new ItemRow();

			// The header amounts are summed separately for transaction type 0 and type 1 by
			// CurrencyFormat.
			pageItem.setAmount(CurrencyFormat.sumByType(currentDay, 0));
			pageItem.setSecondaryAmount(CurrencyFormat.sumByType(currentDay, 1));

			pageItem.setId(currentDay.getId());
			pageItem.setTitle(DateUtils.dayName(dayTime, dateNames) + ", " + DateUtils.formatDate(dayTime));

			List<Transaction> ts = currentDay.getTransactions();

			// Rows keep the transactions' order, and each carries the id that the click and menu
			// handlers use to look the record up again.
			items = new ArrayList(ts.size());
			int total = ts.size();
			int completed = 0;
			BigDecimal subAmount = BigDecimal.ZERO;

			for (Transaction t : ts) {
				ItemRow record = new ItemRow();
				record.setAmount(t.getAmount());
				record.setTitle(t.getTitle());
				record.setId(t.getId());
				record.setTime(t.getTime());
				record.setStatus(t.getState());
				items.add(record);

				// State 1 counts as completed, and shareList marks the same rows with a check.
				if (t.getState() == 1) {
					completed++;
				}
				// The total adds every record's amount, whatever its type or state.
				subAmount = subAmount.add(t.getAmount());
			}

			stripView.setBackgroundColor(currentDay.getColor());
			tvTitle.setText(currentDay.getTitle());
			tvDate.setText(DateUtils.formatDateTime(currentDay.getDate()));

			// With no records the progress line is hidden, which also keeps the division below
			// from running with a zero total.
			if (total == 0) {
				tvProgress.setText("(0/0) 0 %");
				tvProgress.setVisibility(View.INVISIBLE);
			} else {
				tvProgress.setVisibility(View.VISIBLE);

				// The division is done in float and then truncated, so 2 of 3 done gives 200 / 3 =
				// 66.67 and shows 66%.
				int percentage = (int) ((float) (completed * 100) / total);

				String progress = completed
					+ "/"
					+ total
					+ "    ("
					+ percentage
					+ "%)";

				tvProgress.setText(progress);
			}
			tvTotal.setText("Total : " + CurrencyFormat.format(subAmount));

			// The listener is set again on every load; it opens the picker that renames, recolors
			// or changes the icon of the day.
			tvTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showOptionPicker();
					}
				});
		}
	}

	private void setupRecycler() {
		recyclerView = findViewById(R.id.recyclerView);

		layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(layoutManager);

		adapter = new RecordAdapter(this, items, this);

		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		

		// Spacing of 2 dp converted to pixels, so a density of 3.0 gives 6 px.
		float density = getResources().getDisplayMetrics().density;
		int dimen = Math.round(2 * density);

		recyclerView.addItemDecoration(new SpacingDecoration(dimen));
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
		// Reloading on every resume makes changes saved in AddTransactionActivity appear when the
		// user comes back.
		refreshList();
	}

	@Override
	public void onRecordClick(ItemRow item) {
		// The record is fetched again by id, and one that no longer exists is ignored.
		Transaction t = ActiveAccount.getTransaction(item.getId());

		if (t != null) {
			Day d = ActiveAccount.getDay(t.getTransactionDayId());

			Intent intent = new Intent(this, AddTransactionActivity.class);

			// The day id is taken from the transaction itself, not from this screen's dayId.
			intent.putExtra("TX_DAY_ID", d.getId());
			intent.putExtra("TX_ID", t.getId());

			intent.putExtra("TX_DAY_ID_TIME_TARGET", dayTime);
			intent.putExtra("ENABLE_EDIT_DATE", false);
			intent.putExtra("TX_EDIT_MODE", true);

			startActivity(intent);
		}
	}

	@Override
	public void onRecordLongClick(ItemRow item) {
		showItemMenu(item);
	}

	private void refreshList() {
		loadDay(dayId);
		// The adapter is handed the list that loadDay has just rebuilt before it is told to
		// redraw.
		adapter.setRecords(items);
		adapter.notifyDataSetChanged();
	}

	private void shareList() {
		if (!items.isEmpty()) {
			// The text is the uppercased title followed by lines such as "1. Milk : amount", with
			// a check added after completed records.
			String listText = tvTitle.getText().toString().toUpperCase() + "\n";

			int count = 1;

			for (ItemRow item : (List<ItemRow>) items) {
				listText += count + ". " + item.getTitle() + " : " + CurrencyFormat.format(item.getAmount());

				if (item.getStatus() == 1) {
					listText += "  ✓";
				}

				listText += "\n";
				count++;
			}
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, listText);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		} else {
			Toast.makeText(this, "List empty", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDayUpdated(boolean success, String title, int icon, int color) {
		// an empty title keeps the list as it is
		if (title.equals("")) return;
		// The change is stored with update() and copied into the strip and title without a full
		// reload.
		currentDay.setTitle(title);
		currentDay.setColor(color);
		currentDay.setType(icon);
		currentDay.update();

		stripView.setBackgroundColor(color);
		tvTitle.setText(title);
	}

	@Override
	public void onOptionCancelled(boolean isNewItem, String title, int color, int icon) {
	}

	private void showOptionPicker() {
		OptionPickerDialog picker = new OptionPickerDialog(this, this, true);
		picker.setDefaults(currentDay.getTitle(), currentDay.getType());
		picker.show();
	}

	@Override
	public void onEditItem(ItemRow item) {
		Transaction t = ActiveAccount.getTransaction(item.getId());

		if (t != null) {
			Day d = ActiveAccount.getDay(t.getTransactionDayId());
			Intent intent = new Intent(this, AddTransactionActivity.class);

			intent.putExtra("TX_DAY_ID", d.getId());
			intent.putExtra("TX_ID", t.getId());
			intent.putExtra("TX_DAY_ID_TIME_TARGET", dayTime);
			intent.putExtra("ENABLE_EDIT_DATE", false);
			intent.putExtra("TX_EDIT_MODE", true);
			
			startActivity(intent);
		}
	}

	@Override
	public void onItemDelete(ItemRow item) {
		Transaction t = ActiveAccount.getTransaction(item.getId());

		if (t != null) {
			Day d = ActiveAccount.getDay(t.getTransactionDayId());
			// The day's stored total is reduced by the record's amount and saved before the record
			// is deleted.
			d.setTotalAmount(d.getTotalAmount().subtract(t.getAmount()));
			d.save();
			t.delete();
		}
		// The list is refreshed even when the record was not found.
		refreshList();
	}

	@Override
	public void onRecordCompletedChanged(ItemRow item, boolean isChecked) {
		Transaction tx = ActiveAccount.getTransaction(item.getId());

		if (tx != null) {
			// A checked box stores state 1 and an unchecked one stores 0, matching the completed
			// count in loadDay.
			tx.setState(isChecked ? 1 : 0);
			tx.save();
			refreshList();
		}
	}

	private void showItemMenu(ItemRow item) {
		// One menu is built the first time and then reused, pointed at the new item on each long
		// press.
		if (itemMenu == null) {
			itemMenu = new ItemActionMenu(this, this);
		}

		itemMenu.setItem(item);
		itemMenu.show();
	}

}
