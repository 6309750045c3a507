package report;

/**
 * One report card: a title and up to the given number of key/value lines.
 */
public class ReportRow {
    private final String title;
    private final String[] keys;
    private final String[] values;
    private int size = 0;

    public ReportRow(String title, int capacity) {
        this.title = title;
        this.keys = new String[capacity];
        this.values = new String[capacity];
    }

    public void addItem(String key, String value) {
        keys[size] = key;
        values[size] = value;
        size++;
    }

    public String getTitle() {
        return title;
    }

    public int size() {
        return size;
    }

    public String getItemKey(int index) {
        return keys[index];
    }

    public String getItemValue(int index) {
        return values[index];
    }
}
