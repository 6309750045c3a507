/*
 * Lists the enabled transaction categories for one transaction type and lets the user add, edit or
 * soft-delete them. reloadCategories rebuilds the shared categories list from
 * ActiveAccount.getSubTypes, with a fixed "add" entry at position 0, and notifies the adapter. A
 * tap on position 0 opens AddNewCategoryActivity for a new category. Any other position opens it
 * with the category id. Menu callbacks edit through CategoryEditDialog or delete through
 * ConfirmDialog. Both save a TransactionSubType and reload. The list is reloaded on every
 * onResume, so changes made in other screens show up on return.
 */
package com.obvevan.wishlist.pager.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.AddNewCategoryActivity;
import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import account.ActiveAccount;
import app.attrs.GridSpacingItemDecoration;
import app.attrs.ItemRow;
import app.transaction.TransactionSubType;
import app.ui.ConfirmDialog;
import app.ui.ItemActionMenu;
import app.ui.CategoryEditDialog;
import app.main.TypeCache;
import wishlist.WishItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryEditActivity extends MTBaseActivity implements CategoryEditDialog.CategoryEditListener, ItemActionMenu.ItemMenuListener, ConfirmDialog.ConfirmListener {

	/**
	 * Request code for the add screen, matched in onActivityResult.
	 */
	private static final int REQ_ADD_CATEGORY = 817;
	// the list always holds the "add" entry, so more than two means at least two real categories
	private static final int MIN_CATEGORY_ITEM_COUNT = 2;

	/**
	 * From the TX_TYPE extra. 0 and 1 pick the title text. Any other value, including -1 when the
	 * extra is missing, leaves the title as laid out but is still passed to getSubTypes.
	 */
	private int txType = 0;
	
	/**
	 * Holds only WishItem objects, and index 0 is always the "add" placeholder, so list indexes
	 * equal adapter positions.
	 */
	private List categories;
	private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    /**
     * Last tapped category position, or -1 before any tap. Read by onEditItem and onConfirmResult.
     */
    private int selectedIndex = -1;
    /**
     * Set by onItemDelete and cleared once a confirmation with result 0 is handled.
     */
    private ItemRow pendingDelete = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_edit);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);

        Intent intent = getIntent();
        txType = intent.getIntExtra("TX_TYPE", -1);

        int title_id = 0;
        if (txType == 0) {
        	title_id = R.string.tipe_tx_exp_category;
        	tvTitle.setText(title_id);
        }
        else if (txType == 1) {
        	title_id = R.string.tipe_tx_inc_category;
        	tvTitle.setText(title_id);
        }
        setupRecyclerView();
	}

	static void handleCategoryClick(CategoryEditActivity activity, int position) {
		activity.onCategorySelected(position);
	}
	
	private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycleView);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        
        // Converts 4dp to pixels. For example, density 2.0 gives 8 px and density 1.5 gives 6 px.
        int spacing = Math.round(4 * getResources().getDisplayMetrics().density);
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(padding, spacing));

		// reloadCategories clears and refills this same list object rather than replacing it, then
		// notifies the adapter.
		categories = new ArrayList();
        // Inisialisasi Adapter dengan OnItemClick sederhana
        adapter = new CategoryAdapter(this, categories, new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
            	handleCategoryClick(CategoryEditActivity.this, position);
            }
        });

        recyclerView.setAdapter(adapter);

        reloadCategories();
    }
    
    private void onCategorySelected(int position) {
        // Position 0 is the placeholder added first by reloadCategories.
        if (position == 0) {
            openAddCategory();
        }
        else {
            selectedIndex = position;

            WishItem category = (WishItem) categories.get(position);

        	ItemRow itemRow = new ItemRow();
        	itemRow.setId(category.getItemId());
        	itemRow.setTitle(category.getTitle());

        	openEditCategory(itemRow);
        }
    }

    private void reloadCategories() {
        categories.clear();
        // Placeholder row labelled with the "add" string, inserted before the real categories so
        // it stays at index 0.
        WishItem categoryAdd = new WishItem(0, getString(R.string.add), "", "");

        categories.add(categoryAdd);
        
        List categoriesRaw = ActiveAccount.getSubTypes(txType);
        for (Object o: categoriesRaw) {
            TransactionSubType category = (TransactionSubType)o;
        	// Disabled categories are skipped. This is also how soft-deleted ones disappear, and
        	// it is why setDone below always receives true.
        	if (category.isEnable()) {
				WishItem item = new WishItem(category.getTransactionTypeValue(), category.getName(), "", "");
				item.setItemId(category.getId());
				item.setDone(category.isEnable());
				item.setColor(category.getColor());
				categories.add(item);
        	}
		}
        adapter.notifyDataSetChanged();
    }

    private void openAddCategory() {
        Intent intent = new Intent(this, AddNewCategoryActivity.class);
        startActivityForResult(intent, REQ_ADD_CATEGORY);
    }

    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, this);
        dialog.setTitle(getString(R.string.delete_confirmation));
        dialog.setMessage(getString(R.string.delete_confirmation_msg));
        dialog.setDetail(getString(R.string.category_tx) + " : " + pendingDelete.getTitle());
        dialog.setButtons(getString(R.string.cancel), getString(R.string.delete));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only for a successful add that returned data. onResume then
        // reloads again in any case.
        if (requestCode == REQ_ADD_CATEGORY && resultCode == RESULT_OK && data != null) {
            reloadCategories();
        }
    }
    
    /**
     * Started without a result, so edits made there are picked up by the reload in onResume.
     */
    public void openEditCategory(ItemRow item) {
        Intent intent = new Intent(this, AddNewCategoryActivity.class);
    	intent.putExtra("EDIT_CATEGORY_ID", item.getId());
    	
    	startActivity(intent);
    }

    @Override
    public void onEditItem(ItemRow item) {
        // Without a prior tap there is no entry to edit, so the call is ignored.
        if (selectedIndex != -1) {
            new CategoryEditDialog(this, this, (WishItem) categories.get(selectedIndex)).show();
        }
    }

    @Override
    public void onEditResult(boolean okClicked, int id, String description, boolean isEnable) {
        if (okClicked) {
            // An empty name is rejected with a toast, and nothing is saved.
            if (!description.equals("")) {
                TransactionSubType cat = new TransactionSubType();
                cat.setTransactionTypeValue(txType);
                cat.setId(id);
                cat.setName(description);
                cat.setEnable(isEnable);

                cat.save();

            	reloadCategories();

				//invalidate cache TypeCache
                TypeCache.getInstance().loadTypes();

            }
            else {
                Toast.makeText(this, "Name field must be filled",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
	public void onItemDelete(ItemRow item) {
        pendingDelete = item;
        showDeleteDialog();
	}

	@Override
	public void onConfirmResult(int result) {
        // button index 0 confirms the deletion
        if (result == 0 && pendingDelete != null) {
            // Size includes the placeholder. With [add, A, B] the size is 3, so the delete goes
            // ahead. With [add, A] the size is 2, so the last real category cannot be removed.
            if (categories.size() > MIN_CATEGORY_ITEM_COUNT) {
                WishItem category = (WishItem) categories.get(selectedIndex);

                TransactionSubType txCategory = new TransactionSubType();
                txCategory.setTransactionTypeValue(txType);
                txCategory.setId(pendingDelete.getId());
                txCategory.setName(pendingDelete.getTitle());
                // Deletion is soft: the category is saved as disabled, and reloadCategories then
                // filters it out.
                txCategory.setEnable(false);
                txCategory.save();

                Toast.makeText(CategoryEditActivity.this,
                        getString(R.string.delete) + " : " + getString(R.string.category_tx) + " : " + txCategory.getName(),
                        Toast.LENGTH_SHORT).show();

                reloadCategories();
            } else {
                Toast.makeText(CategoryEditActivity.this, "delete failed",
                        Toast.LENGTH_SHORT).show();
            }
            // Cleared in both branches, but only when the dialog result was 0. Other results leave
            // it set until the next onItemDelete.
            pendingDelete = null;
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		
        // Catches edits saved by AddNewCategoryActivity, which is started without a result when
        // editing.
        reloadCategories();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
