/*
 * Fills an empty database with starter rows on first run. seed checks whether any TransactionType
 * exists and, only if none does, reads localized labels and name arrays from resources into
 * fields. It then calls addDefaultTypes, addDefaultLists and addCategories in that order, because
 * those helpers read the fields seed has just set. Lists get expense subtypes plus one sample list
 * holding two items, and categories get income subtypes.
 */
package app.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.obvevan.wishlist.R;

import app.transaction.Day;
import app.transaction.Transaction;
import app.transaction.TransactionSubType;
import app.transaction.TransactionType;

import java.math.BigDecimal;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.util.DateUtils;

public class DefaultData {
	
	private String incomeLabel;
	private String expenseLabel;
	private String planLabel;
	private String wishLabel;
	private String typeNames[];
	private String expenseTypeNames[];
	private String incomeTypeNames[];
	
	/**
	 * The day is saved first because both items take its generated id as their transactionDayId.
	 * The day also copies the given subtype's id and color, so the subtype must already be saved.
	 */
	private void addSampleList(TransactionSubType types) {
		long ms = DateUtils.currentMillis();
		Day day = new Day();
		day.setDate(ms);
		day.setTotalAmount(new BigDecimal(0));
		day.setState(0);
		day.setTitle("My List");
		day.setType(types.getId());
		day.setColor(types.getColor());
		day.save();
		
		Transaction firstItem = new Transaction();
		firstItem.setTitle("item 1");
		firstItem.setTransactionDayId(day.getId());
		firstItem.setDate(day.getDate());
		firstItem.setAmount(BigDecimal.ZERO);
		firstItem.setState(0);
		firstItem.setQuantity(1);
		firstItem.save();
		
		Transaction secondItem = new Transaction();
		secondItem.setTitle("item 2");
		secondItem.setTransactionDayId(day.getId());
		secondItem.setDate(day.getDate());
		secondItem.setAmount(BigDecimal.ZERO);
		secondItem.setState(0);
		secondItem.setQuantity(1);
		secondItem.save();
	}

	private void addDefaultLists() {
		// Colors are assigned by position, so expenseTypeNames may hold at most three names. The
		// sample list is built from the last subtype created, so the array also needs at least one
		// name.
		int colors[] = {Color.MAGENTA, Color.RED, Color.BLUE};
		TransactionSubType types = null;
		int i = 0;
		for(String name : expenseTypeNames) {
			types = new TransactionSubType();
			types.setTransactionTypeValue(0);
			types.setName(name);
			types.setEnable(true);
			types.setColor(colors[i++]);
			types.save();
		}
		//create a sample list
		addSampleList(types);
	}

	private void addCategories() {
		TransactionSubType subtypes = null;
		
		for (String name : incomeTypeNames) {
			subtypes = new TransactionSubType();
			subtypes.setTransactionTypeValue(1);
			subtypes.setEnable(true);
			subtypes.setName(name);
			subtypes.save();
		}
	}

	private void addDefaultTypes() {
		TransactionType type = null;

		// The income label gets value 1 and the expense label gets value 0, while names matching
		// neither label get no value set.
		for (String str : typeNames) {
			type = new TransactionType();
			type.setName(str);
			type.setMultiplier(1);
			if (str.equals(incomeLabel)) { type.setValue(1); }
			else if (str.equals(expenseLabel)) { type.setValue(0); }
			type.setColor(0xFFFF4081);
			type.setEnable(true);
			type.save();
		}
	}
	
	public void seed(Context context) {
		// Any existing type row means seeding has already happened, so nothing is inserted again.
		List<TransactionType> objects = SQLite.select().from(TransactionType.class).queryList();
		
		if (objects.isEmpty()) {
		
			Resources resources = context.getResources();
			incomeLabel = resources.getString(R.string.tipe_tx_inc);
			expenseLabel = resources.getString(R.string.tipe_tx_exp);
			planLabel = resources.getString(R.string.tipe_tx_plan);
			wishLabel = resources.getString(R.string.tipe_tx_wish);

			typeNames = resources.getStringArray(R.array.type_tx_array);
			expenseTypeNames = resources.getStringArray(R.array.type_tx_exp);
			incomeTypeNames = resources.getStringArray(R.array.type_tx_inc);
		
			
			addDefaultTypes();
			addDefaultLists();
			addCategories();
		}
	}
}
