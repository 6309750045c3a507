// Stand-in for the file picker library's builder (filepicker.FilePickerBuilder): starts
// FilePickerActivity for a result; the picked file's path comes back in extra "result_file_path".
package filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

public class FilePickerBuilder {

    private String startPath;
    private Activity activity;
    private int requestCode;
    private Pattern filter;
    private boolean allowDirectory;

    public FilePickerBuilder setStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public FilePickerBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePickerBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePickerBuilder setFilter(Pattern filter) {
        this.filter = filter;
        return this;
    }

    public FilePickerBuilder setAllowDirectory(boolean allowDirectory) {
        this.allowDirectory = allowDirectory;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_START_PATH, startPath);
        intent.putExtra(FilePickerActivity.EXTRA_FILTER, filter == null ? null : filter.pattern());
        intent.putExtra(FilePickerActivity.EXTRA_ALLOW_DIRECTORY, allowDirectory);
        activity.startActivityForResult(intent, requestCode);
    }
}
