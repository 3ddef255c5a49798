// Stand-in for the file-picker library (not served here): a screen, its views built in code, that
// lists the files of the device's Downloads folder whose names end with one of the configured
// suffixes (zero-size files left out when so configured) and returns the one tapped, as a one-item
// list of MediaFile under MEDIA_FILES. Camera capture and media-type filters are not rebuilt.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends Activity {

    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configurations configs = (Configurations) getIntent().getSerializableExtra(CONFIGS);
        if (configs == null) configs = new Configurations.Builder().build();
        File[] all = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                if (f.isFile() && configs.accepts(f.getName()) && !(configs.isSkipZeroSizeFiles() && f.length() == 0)) {
                    files.add(f);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A single tap returns that file at once; setMaxSelection and setSingleClickSelection are
        // never read, so unlike the library, several files can't be chosen.
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = files.get(position);
            ArrayList<MediaFile> chosen = new ArrayList<>();
            chosen.add(new MediaFile(FilePickerProvider.uriFor(this, f), f.getPath(), f.length()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, chosen));
            finish();
        });
        setContentView(list);
    }
}
