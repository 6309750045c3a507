/*
 * Collects a title, amount, note, category and date, and stores them as a Transaction filed under
 * a Day. onCreate binds the views and fills the type spinner. The spinner's first onItemSelected
 * then fills the subtypes and, only that once, reads the intent extras, which may load an existing
 * item for editing and lock the date. Saving happens through the save button, the save-next
 * button, or a back press while saved is false. When transaction and day are both set the save
 * updates; otherwise it creates a row under targetTime's day. Deleting goes through ConfirmDialog
 * to onConfirmResult, which first subtracts the item's amount from its day's total.
 */
package com.obvevan.wishlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.transaction.Day;
import app.transaction.Transaction;
import app.transaction.TransactionDayAdapter;
import app.transaction.TransactionSubType;
import app.transaction.TransactionType;
import app.util.CurrencyFormat;
import app.util.DateUtils;
import app.util.MoneyTextWatcher;
import app.util.ToastUtils;

import account.ActiveAccount;
import app.ui.ConfirmDialog;
import dialog.ItemDatePicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Screen for adding an item, or editing one when TX_DAY_ID and TX_ID extras are given. The date
 * comes back from ItemDatePicker through onDatePicked.
 */
public class AddTransactionActivity extends MTBaseActivity implements AdapterView.OnItemSelectedListener,
        ItemDatePicker.Listener, ConfirmDialog.ConfirmListener {

    /**
     * True until the first type-spinner callback. readIntentExtras waits for that point so the
     * type list and subtype adapter exist before loadTransaction selects entries in them; later
     * type changes only refresh the subtypes.
     */
    private boolean firstLoad = true;
    private Spinner typeSpinner;
    private Spinner subTypeSpinner;
    private TextView dialogTitle;
    private EditText titleInput;
    private EditText amountInput;
    private EditText noteInput;
    private TextView dateView;
    private Button saveButton;
    private Button saveNextButton;
    private TextView formattedAmountView;
    private TextView deleteView;
    private TextView linkView;
    /**
     * -1 means no date was chosen, and save uses the start of today.
     */
    private long targetTime = -1;
    /**
     * Read from TX_EDIT_MODE and passed on as includeDisabled, so an edit screen also lists
     * disabled categories.
     */
    private boolean editMode = false;
    /**
     * Set only by loadTransaction; together with day, it switches save from insert to update.
     */
    private Transaction transaction;
    private Day day;
    /**
     * Holds the names in the same order as types, so an index into this list is a type spinner
     * position.
     */
    private List typeNames;
    /**
     * Maps a type name to its getValue(); if two types share a name, the last one loaded wins.
     */
    private Map typeIdsByName;
    /**
     * The current contents of the subtype spinner, rebuilt by each populateSubTypes call.
     */
    private List subTypeNames;
    private List types;
    /**
     * Set after a successful save so that onBackPressed does not save a second time.
     */
    private boolean saved = false;

    // ─── LOAD TRANSACTION ───────────────────────────────────────────────────────────

    private void loadTransaction(int dayId, Intent i) {

        int txid = i.getIntExtra("TX_ID", -1);
        // Both ids are required; with either at -1 the screen stays in add mode.
        if (dayId != -1 && txid != -1) {
            transaction = ActiveAccount.getTransaction(txid);
            if (transaction != null)
            {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setEnabled(true);

                saveNextButton.setVisibility(View.GONE);
                // The day comes from the transaction's own day id; dayId is only checked against
                // -1.
                day = ActiveAccount.getDay(transaction.getTransactionDayId());

                amountInput.setText(transaction.getAmount().toString());
                noteInput.setText(transaction.getNote());
                titleInput.setText(transaction.getTitle());

                titleInput.setSelection(titleInput.getText().length());
                dialogTitle.setText(R.string.edit_tx_title);
                amountInput.setSelection(amountInput.getText().length());
                noteInput.setSelection(noteInput.getText().length());

                int type = transaction.getType();
                int subType = transaction.getSubType();

                TransactionType aType = findType(type);
                String selectedItem = "";
                // Matches the stored subtype id against every subtype of the type, disabled ones
                // included, to get the name the spinner shows.
                for (int a = 0; a < aType.getSubTypes().size(); a++) {
                    if (((TransactionSubType) aType.getSubTypes().get(a)).getId() == subType) {
                        selectedItem = ((TransactionSubType) aType.getSubTypes().get(a)).getName();
                        break;
                    }
                }

                // Finds the spinner position by name, which relies on typeNames following the
                // order of types; for example, the third type name gives position 2.
                int iType = 0;
                for (Object c : typeNames) {
                    if (c.equals(aType.getName()))
                        break;

                    iType++;
                }
                typeSpinner.setSelection(iType);
                // Rebuilds the subtypes for the item's type now, so the index search below runs on
                // the matching subTypeNames.
                populateSubTypes(type, editMode);

                int subTypeIndex = 0;
                for (Object c : subTypeNames) {
                    if (c.equals(selectedItem))
                        break;

                    subTypeIndex++;
                }
                // An item without a listed subtype (such as the sample items) keeps the first one.
                final int iSelectedSubType = subTypeIndex < subTypeNames.size() ? subTypeIndex : 0;

                // The selection is posted 150 ms later so it lands after the type spinner's own
                // onItemSelected. That callback rebuilds the subtype adapter and would otherwise
                // reset the choice to the first entry.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subTypeSpinner.setSelection(iSelectedSubType);
                    }
                }, 150);

                // The open-link control appears only when the whole note passes
                // URLUtil.isValidUrl; a note with other text around an address does not qualify.
                String link = noteInput.getText().toString();
                if (!link.isEmpty()) {
                    if (URLUtil.isValidUrl(link)) {
                        linkView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Looks up the Day by an exact date match, so every item saved for the same start-of-day time
     * shares one Day. A missing day is created with a zero total, a zero count and the title "My
     * List". It is saved at once so it has an id for the transaction.
     */
    private Day getOrCreateDay(long time) {
        // create first day if not exist
        Day day = SQLite.select().from(Day.class).where(TransactionDayAdapter.DATE.eq(time)).querySingle();
        if (day == null) {
            day = new Day();
            day.setDate(time);
            day.setTotalAmount(new BigDecimal(0));
            day.setTotalTransaction(0);
            day.setTitle("My List");
            day.save();
        }
        return day;
    }

    /**
     * With includeDisabled true it returns every subtype name; with false it returns only enabled
     * ones. An unknown type gives an empty list.
     */
    private List getSubTypeNames(Integer type, boolean includeDisabled) {
        List subTypeNames = new ArrayList();
        TransactionType tx = findType(type);
        if (tx != null) {
            List<TransactionSubType> subTypeList = tx.getSubTypes();
            for (TransactionSubType t : subTypeList) {
                if (includeDisabled || t.isEnable())
                    subTypeNames.add(t.getName());
            }
        }
        return subTypeNames;
    }

    // ─── LOOKUP TYPE ────────────────────────────────────────────────────────────

    private TransactionType findType(Integer type) {
        TransactionType cTx = null;
        for (TransactionType c : (List<TransactionType>) types) {
            if (c.getValue() == type.intValue()) {
                cTx = c;
                break;
            }
        }
        return cTx;
    }

    /**
     * Besides returning the names, it reloads types and typeIdsByName from the database; findType
     * and the name lookups depend on both.
     */
    private List loadTypes() {
        types = SQLite.select().from(TransactionType.class).queryList();
        typeIdsByName = new HashMap();
        List typeNames = new ArrayList();
        for (TransactionType c : (List<TransactionType>) types) {
            typeNames.add(c.getName());
            typeIdsByName.put(c.getName(), c.getValue());
        }
        return typeNames;
    }

    // ─── CLICK LISTENER ─────────────────────────────────────────────────────────────

    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDatePicker();
        }
    };

    private void bindSaveListeners() {
        saveButton.setOnClickListener(saveClickListener);
        saveNextButton.setOnClickListener(saveClickListener);
    }

    // ─── SAVE CLICK LISTENER ────────────────────────────────────────────────────────

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both save buttons share this listener, and the view id chooses between exiting after
            // the save and clearing the form for another item.
            int id = v.getId();
            if (id == R.id.btnSave) {
                onSaveClicked();
            } else
                if (id == R.id.btnSaveNext) saveAndNext();
        }
    };

    // ─── LOAD INTENT EXTRAS ─────────────────────────────────────────────────────────

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            editMode = intent.getBooleanExtra("TX_EDIT_MODE", false);

            if (intent.hasExtra("TX_DAY_ID")) {
                int dayId = intent.getIntExtra("TX_DAY_ID", -1);
                if (intent.hasExtra("TX_ID"))
                    loadTransaction(dayId, intent);

                if (intent.hasExtra("ENABLE_EDIT_DATE")) {
                    boolean enableEditDate = intent.getBooleanExtra("ENABLE_EDIT_DATE", false);
                    // With ENABLE_EDIT_DATE false, the date is fixed to TX_DAY_ID_TIME_TARGET. If
                    // that extra is missing, targetTime stays -1 and the view keeps showing today,
                    // which is also where save files the item.
                    if (!enableEditDate) {
                        long targetDate = intent.getLongExtra("TX_DAY_ID_TIME_TARGET", -1);
                        targetTime = targetDate;

                        if (targetDate != -1) {
                            dateView.setText(DateUtils.formatDate(targetTime));
                        }

                        // The background and icons are cleared and the view is disabled, so the
                        // locked date cannot open the picker.
                        dateView.setBackgroundColor(0);
                        dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        dateView.setEnabled(false);
                    }
                }
            }
        }
    }

    private void populateSubTypes(Integer type, boolean editMode) {
        // Each call replaces the adapter, so the subtype selection returns to the first entry.
        subTypeSpinner.setOnItemSelectedListener(this);
        subTypeNames = getSubTypeNames(type, editMode);
        ArrayAdapter subTypeAdapter = new ArrayAdapter(this, R.layout.mt_spinner_item, subTypeNames);
        subTypeAdapter.setDropDownViewResource(R.layout.mt_spinner_item);
        subTypeSpinner.setAdapter(subTypeAdapter);
    }

    private void populateTypes() {
        typeSpinner.setOnItemSelectedListener(this);
        typeNames = loadTypes();
        ArrayAdapter typeAdapter = new ArrayAdapter(this, R.layout.mt_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(R.layout.mt_spinner_item);
        typeSpinner.setAdapter(typeAdapter);
    }

    // ─── BIND VIEWS ─────────────────────────────────────────────────────────────────

    private void bindViews() {
        typeSpinner = (Spinner) findViewById(R.id.spinnerType);
        subTypeSpinner = (Spinner) findViewById(R.id.spinnerSubType);
        dialogTitle = (TextView) findViewById(R.id.tvDlgTitle);
        titleInput = (EditText) findViewById(R.id.etTvTitle);
        amountInput = (EditText) findViewById(R.id.etTxAmount);
        noteInput = (EditText) findViewById(R.id.etNote);
        saveButton = (Button) findViewById(R.id.btnSave);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        linkView = (TextView) findViewById(R.id.tvOpenLink);
        saveNextButton = (Button) findViewById(R.id.btnSaveNext);
        dateView = (TextView) findViewById(R.id.tvDate);
        formattedAmountView = (TextView) findViewById(R.id.tvTxAmountFormatted);
        // Shows a formatted zero until MoneyTextWatcher updates it from the amount input.
        formattedAmountView.setText(CurrencyFormat.format(BigDecimal.ZERO));

        dateView.setOnClickListener(dateClickListener);

        deleteView.setVisibility(View.INVISIBLE);
        deleteView.setEnabled(false);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });

        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenLinkFromNote();
            }
        });

        titleInput.requestFocus();
        addAmountWatcher();
        // Display only. targetTime stays -1, so a save without picking a date files the item in
        // today's list, dated DateUtils.startOfToday().
        dateView.setText(DateUtils.formatDate(DateUtils.startOfToday()));
        // Setting the type adapter leads to the first onItemSelected call, which starts the
        // loading of intent extras.
        populateTypes();
        bindSaveListeners();
    }

    private void onDeleteClicked() {
        showDeleteDialog();
    }

    private void onOpenLinkFromNote() {
        openLink(noteInput.getText().toString());
    }


    // ─── ON SAVE CLICKED ────────────────────────────────────────────────────────────

    private void onSaveClicked() {
        save(true, true);
    }

    // ─── SAVE DATA ──────────────────────────────────────────────────────────────────

    private void save(boolean toastIfError, boolean exitAfterSave) {
        String amount = amountInput.getText().toString();
        String note = noteInput.getText().toString();
        String title = titleInput.getText().toString();

        // An empty amount becomes "0", so the check below can fail only on an empty title. For
        // example, the title "Shoes" with no amount saves as 0, while an empty title stops the
        // save. A title of only spaces passes.
        if (amount.equals("")) {
            amount = "0";
        }

        if (amount.equals("") || title.equals("")) {
            if (toastIfError) {
                ToastUtils.showToast(this, R.string.data_must_be_filled);
            }
            return;
        }

        String typeName = (String) typeSpinner.getSelectedItem();
        // Null when the subtype spinner is empty; then no name matches and subType stays 0.
        String subTypeName = (String) subTypeSpinner.getSelectedItem();
        Integer typeId = (Integer) typeIdsByName.get(typeName);

        TransactionType type = findType(typeId);
        Integer subType = 0;
        if (type != null) {
            for (TransactionSubType st : (List<TransactionSubType>) type.getSubTypes()) {
                if (st.getName().equals(subTypeName)) {
                    subType = st.getId();
                    break;
                }
            }
        }

        if (day == null || transaction == null) {
            // This is the add path, and the day comes from the picked date or the start of today.
            // For example, with no pick, targetTime is -1 and DateUtils.startOfToday() is used.
            long targetTime = this.targetTime == -1 ? DateUtils.startOfToday() : this.targetTime;
            Day day = getOrCreateDay(targetTime);

            // These locals shadow the fields, so the new row is not kept. A later save-next or
            // back press creates another new row rather than updating this one.
            Transaction transaction = new Transaction();
            transaction.setTitle(title);
            transaction.setTransactionDayId(day.getId());
            transaction.setDate(day.getDate());
            transaction.setAmount(parseAmount(amount));
            transaction.setType(typeId);
            transaction.setNote(note);
            transaction.setSubType(subType);
            transaction.save();
        } else {
            // This is the edit path, and it keeps the day loaded with the transaction, so a date
            // chosen in the picker is not applied here.
            transaction.setTitle(title);
            transaction.setTransactionDayId(day.getId());
            transaction.setDate(day.getDate());
            transaction.setAmount(parseAmount(amount));
            transaction.setType(typeId);
            transaction.setNote(note);
            transaction.setSubType(subType);
            transaction.save();
        }

        saved = true;
        // The exit goes through onBackPressed; saved is already true, so that call does not save
        // again.
        if (exitAfterSave)
            onBackPressed();
        else {
            ToastUtils.showToastText(getApplicationContext(), "New item is added",
                    -1, Color.GREEN);

            // Only the text fields are cleared for the next entry; type, subtype and date stay as
            // they were.
            titleInput.setText("");
            amountInput.setText("");
            noteInput.setText("");
            titleInput.requestFocus();
            // The next item is not saved yet, so back saves it.
            saved = false;
        }
    }

    private void saveAndNext() {
        save(true, false);
    }

    // ─── AMOUNT WATCHER ─────────────────────────────────────────────────────────────

    private void addAmountWatcher() {
        amountInput.addTextChangedListener(
                new MoneyTextWatcher(amountInput, formattedAmountView));
    }

    // ─── DELETE DIALOG ──────────────────────────────────────────────────────────────

    private void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, this);
        confirmDialog.setTitle(getString(R.string.delete_confirmation));

        confirmDialog.setMessage("Are you sure want to delete this?");
        confirmDialog.setDetail("Item : " + transaction.getTitle());
        confirmDialog.setButtons(getString(R.string.cancel), getString(R.string.delete));
        confirmDialog.show();
    }

    // ─── INTERACTIVE ────────────────────────────────────────────────────────────────


    private void showDatePicker() {
        ItemDatePicker picker = new ItemDatePicker(this, this);
        picker.show();
    }

    /**
     * Helper untuk ubah string menjadi BigDecimal.
     */
    private BigDecimal parseAmount(final String strAmount) {
        BigDecimal amount;
        try {
            // Any text BigDecimal cannot parse, such as "1,000" or "abc", becomes zero instead of
            // failing, while "12.50" parses as 12.50.
            amount = new BigDecimal(strAmount);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        return amount;
    }

    // ─── INTERFACE IMPLMENT FUNCTION ────────────────────────────────────────────────


    @Override
    public void onDatePicked(long time, String date) {
        // Only the add path of save reads targetTime.
        targetTime = time;
        dateView.setText(date);
    }


    public void openLink(String link) {
        // Only a missing handler is caught, and it is reported with a toast.
        try {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Error open link.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirmResult(int result) {
        // 0 is the delete answer; any other result changes nothing.
        if (result == 0) // delete
        {
            if (transaction != null) {
                // The day's total is reduced before the row is deleted; for example, a total of
                // 150 with a 50 item becomes 100. The day's item count is not changed.
                Day pDay = ActiveAccount.getDay(transaction.getTransactionDayId());
                pDay.setTotalAmount(pDay.getTotalAmount().subtract(transaction.getAmount()));
                pDay.save();
                transaction.delete();

                Toast.makeText(this, "Item : " + transaction.getTitle() + " Deleted",
                        Toast.LENGTH_SHORT).show();

                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then unsaved input is saved without error toasts. An
        // empty title therefore closes the screen without saving. A valid save calls onBackPressed
        // once more, and that call skips saving because saved is now set. In edit mode, backing
        // out saves the changes.
        super.onBackPressed();
        if (!saved)
            save(false, true);

        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    // ─── ON SPINNER SELECT ──────────────────────────────────────────────────────────

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only type changes are handled here; the chosen subtype is read when saving.
        if (adapterView.equals(typeSpinner)) {
            String selectedName = (String) typeSpinner.getSelectedItem();
            Integer typeId = (Integer) typeIdsByName.get(selectedName);
            populateSubTypes(typeId, editMode);

            // load on very first time
            if (firstLoad) {
                firstLoad = false;
                readIntentExtras();
            }
        }
    }

    // ─── ON SPINNER NOT SELECT ──────────────────────────────────────────────────────

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_transaction);
        // Every new screen starts unsaved, so a back press stores what was entered.
        saved = false;
        DateUtils.resetCalendar();
        bindViews();
    }

}
