// Stand-in for DBFlow's IProperty (not served): a table column that queries can name.
package o5;

public interface IProperty {

    /**
     * The column name, quoted for SQL.
     */
    String getQuery();
}
