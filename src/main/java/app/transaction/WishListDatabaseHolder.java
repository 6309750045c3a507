/*
 * Sets up the DBFlow holder, putting the converter in first because building WishListDatabase
 * registers adapters that read it.
 */
package app.transaction;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

import java.math.BigDecimal;

import converters.BigDecimalConverter;

/**
 * Registers the BigDecimal converter, which the adapters' constructors look up, and then the
 * database. FlowManager.init creates it by name.
 */
public final class WishListDatabaseHolder extends DatabaseHolder {

  public WishListDatabaseHolder() {
    typeConverters.put(BigDecimal.class, new BigDecimalConverter());
    new WishListDatabase(this);
  }
}
