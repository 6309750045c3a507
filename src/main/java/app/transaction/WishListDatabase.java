/*
 * Registers the adapter of each model table with the holder as the database is built, and DBFlow
 * finds the adapters through that holder.
 */
package app.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The app's database, file WishListDb1.db (the file that DatabaseBackup copies), with a table
 * for each model.
 */
public final class WishListDatabase extends DatabaseDefinition {

  public WishListDatabase(DatabaseHolder holder) {
    addModelAdapter(new TransactionTypeAdapter(this), holder);
    addModelAdapter(new TransactionSubTypeAdapter(this), holder);
    // These two adapters also take the holder, where they look up the registered BigDecimal
    // converter.
    addModelAdapter(new TransactionDayAdapter(holder, this), holder);
    addModelAdapter(new TransactionAdapter(holder, this), holder);
    addModelAdapter(new PinPreferencesAdapter(this), holder);
  }

  @Override
  public final String getDatabaseName() {
    return "WishListDb1";
  }

  @Override
  public final int getDatabaseVersion() {
    // Existing files keep their tables, since creation uses IF NOT EXISTS; this number is what
    // DBFlow compares when it decides on an upgrade.
    return 1;
  }
}
