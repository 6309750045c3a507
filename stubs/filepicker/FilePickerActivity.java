// Stand-in for the file picker library's screen: lists the folders and the files matching the
// filter in the start folder (a folder opens when tapped, back goes up again) and returns the
// tapped file's path in extra "result_file_path".
package filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity {

    public static final String RESULT_FILE_PATH = "result_file_path";
    static final String EXTRA_START_PATH = "start_path";
    static final String EXTRA_FILTER = "filter";
    static final String EXTRA_ALLOW_DIRECTORY = "allow_directory";

    private File startFolder;
    private File folder;
    private Pattern filter;
    private boolean allowDirectory;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String filterText = intent.getStringExtra(EXTRA_FILTER);
        filter = filterText == null ? null : Pattern.compile(filterText);
        allowDirectory = intent.getBooleanExtra(EXTRA_ALLOW_DIRECTORY, false);
        startFolder = new File(intent.getStringExtra(EXTRA_START_PATH));

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClicked(entries.get(position)));
        setContentView(listView);
        showFolder(startFolder);
    }

    private void showFolder(File newFolder) {
        folder = newFolder;
        setTitle(folder.getAbsolutePath());
        entries.clear();
        adapter.clear();
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory() || filter == null || filter.matcher(file.getName()).matches()) {
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }

    private void onEntryClicked(File file) {
        if (file.isDirectory() && !allowDirectory) {
            showFolder(file);
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_FILE_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!folder.equals(startFolder) && folder.getParentFile() != null) {
            showFolder(folder.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
