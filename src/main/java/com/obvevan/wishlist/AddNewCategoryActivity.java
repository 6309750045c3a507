/*
 * Creates a category, or edits one when started with an EDIT_CATEGORY_ID extra that resolves
 * through ActiveAccount. onCreate binds the views first and only then calls loadEditCategory,
 * which fills in the name and colour and reveals the delete control. Throughout the screen, a null
 * editingCategory marks create mode. selectedColor is shared: the colour picker sets it and
 * saveCategory writes it. Saving returns the name to the caller in the ADD_CATEGORY_RESULT_NAME
 * extra with RESULT_OK, while deleting goes through ConfirmDialog to onConfirmResult and only
 * disables the row.
 */
package com.obvevan.wishlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import account.ActiveAccount;
import app.attrs2.ColorPicker;
import app.ui.ConfirmDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import app.transaction.TransactionSubType;

public class AddNewCategoryActivity extends AppCompatActivity implements ConfirmDialog.ConfirmListener  {

    /**
     * Colour written by saveCategory; it stays red until loadEditCategory or a picker choice
     * replaces it.
     */
    private int selectedColor = Color.RED;
    private TextView colorView;
    private TextView deleteView;
    private EditText nameInput;
    /**
     * Stays -1 when the extra is absent, which leaves the screen in create mode.
     */
    private int editCategoryId = -1;
    private TransactionSubType editingCategory = null;

    /**
     * Must run after bindViews, since it writes into nameInput, deleteView and colorView. An id
     * that matches no category also keeps create mode, with the delete control still hidden.
     */
    private void loadEditCategory() {
        Intent i= getIntent();
        if(i != null)
        {
            editCategoryId = i.getIntExtra("EDIT_CATEGORY_ID", -1);
            if(editCategoryId != -1)
            {
                editingCategory = ActiveAccount.getCategory(editCategoryId);
                if(editingCategory != null)
                {
                    nameInput.setText(editingCategory.getName());


                    deleteView.setVisibility(View.VISIBLE);
                    deleteView.setEnabled(true);

                    int color = editingCategory.getColor();
                    // A stored colour of 0 counts as unset and is shown as red, the same fallback
                    // showColorPicker uses.
                    if (color == 0)
                        color = Color.RED;
                    colorView.setBackgroundColor(color);
                    selectedColor = color;
                }
            }

        }
    }

    private void bindViews() {
        colorView = (TextView)findViewById(R.id.tvColor);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        nameInput = (EditText) findViewById(R.id.etCatName);

        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });

        Button cancelButton = (Button)findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        Button btnSaveColor = (Button)findViewById(R.id.btnSaveColor);
        btnSaveColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCategory();
            }
        });

        // Hidden and disabled until loadEditCategory finds a category to edit, so create mode
        // offers no delete.
        deleteView.setVisibility(View.INVISIBLE);
        deleteView.setEnabled(false);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDelete();
            }
        });
    }

    private void closeScreen() {
        finish();
    }

    private void requestDelete() {
        if (editingCategory != null)
            showDeleteConfirm();
    }

    private void saveCategory() {
        String name = nameInput.getText().toString();
        // Uses the trimmed length, so a name of only spaces such as "   " is rejected. The name
        // saved later is still the untrimmed text, so " food" does not clash with "food".
        if (TextUtils.getTrimmedLength(name) <= 0) {
            Toast.makeText(this, "Category name must be filled", Toast.LENGTH_SHORT).show();
            return;
        }

        // The duplicate check runs only for new categories. It ignores case ("Food" clashes with
        // "food"); only categories still listed (enabled) block a name.
        if (editingCategory == null) {
            List<TransactionSubType> categories = SQLite.select().from(TransactionSubType.class).queryList();
            for (TransactionSubType category : categories)
            {
                if (category.isEnable() && name.toLowerCase().equals(category.getName().toLowerCase())) {
                    Toast.makeText(this, "Category Name is already exist", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Create mode builds a new row, while edit mode reuses the loaded object, so save() writes
        // over that row rather than adding a copy.
        TransactionSubType category = null;
        if (editingCategory == null) {
            category = new TransactionSubType();
        } else {
            if (editingCategory != null)
                category = editingCategory;
        }

        // selectedColor starts as the edited category's colour (red for a new one); the picker changes it.
        category.setColor(selectedColor);
        // Always marks the category enabled, so it is listed after saving.
        category.setEnable(true);
        category.setName(name);
        category.save();

        // The caller gets back the name exactly as typed.
        Intent data = new Intent();
        data.putExtra("ADD_CATEGORY_RESULT_NAME", name);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showDeleteConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, this);
        confirmDialog.setTitle(getString(R.string.delete_confirmation));

        confirmDialog.setMessage(getString(R.string.delete_confirmation_msg));
        confirmDialog.setDetail(getString(R.string.category_tx) + " : " + editingCategory.getName());
        confirmDialog.setButtons(getString(R.string.cancel), getString(R.string.delete));
        confirmDialog.show();
    }

    // ─── COLOR PICKER ─────────────────────────────────────────────────────────────────

    public void showColorPicker() {
        // The picker opens on the edited category's stored colour, or red, not on selectedColor. A
        // second opening therefore does not start from an unsaved pick.
        int color = Color.RED;
        if (editingCategory != null) {
            color = editingCategory.getColor();
            if (color == 0)
                color = Color.RED;
        }

        ColorPicker colorPicker = new ColorPicker.Builder(this)
                .setDefaultColor(color)
                .setRoundButtons(true)
                .setPositiveText("Choose")
                .setNegativeText("Cancel")
                .setShowHex(true)
                .setShowPreview(true)
                .build();

        colorPicker.show(getWindow().getDecorView(), new ColorPicker.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                // Only a confirmed choice updates the colour; onColorChanged is left empty, so
                // live changes inside the picker are ignored.
                selectedColor = color;
                colorView.setBackgroundColor(color);
            }

            @Override
            public void onColorChanged(int i, boolean b) {

            }
        });

    }

    // ─── CONFIRM DELETE LISTENER ────────────────────────────────────────────────────

    @Override
    public void onConfirmResult(int result) {
        // 0 is the answer that deletes; any other value leaves the category untouched.
        if (result == 0)
        {
            // DELETE
            if (editingCategory != null) {

                // The row stays but is disabled. The duplicate check in saveCategory then no
                // longer blocks its name, and lists that skip disabled subtypes drop it.
                editingCategory.setEnable(false);
                editingCategory.update();

                Toast.makeText(this, getString(R.string.delete) + " : "
                        + getString(R.string.category_tx) + " : " + editingCategory.getName(),
                        Toast.LENGTH_SHORT).show();

                finish();
            }
        }
    }

    // ─── ON CREATE ──────────────────────────────────────────────────────────────────


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the views, and bindViews must run
        // before loadEditCategory fills them.
        setContentView(R.layout.activity_add_new_category);
        bindViews();
        loadEditCategory();
    }


}
