// Stand-in for DBFlow's SQLite query entry point (not served).
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    /**
     * SELECT * ...: rows loaded into models.
     */
    public static Select select() {
        return new Select(false);
    }

    /**
     * SELECT COUNT(*) ...
     */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
