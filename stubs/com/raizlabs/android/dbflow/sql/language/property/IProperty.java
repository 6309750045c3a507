// Stand-in for DBFlow's IProperty (not served): a table column that queries can name.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The column name, quoted for SQL.
     */
    String getQuery();
}
