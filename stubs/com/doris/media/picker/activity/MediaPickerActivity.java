/*
 * onCreate reads the picker parameter (a missing one is replaced by a new default parameter, and
 * max is raised to at least 1), shows an empty list, then hands find to a worker thread. find
 * reads file paths from the MediaStore, newest first. If that yields none or fails, find instead
 * walks the public folders for the type through collect, four levels of subfolders deep, and sorts
 * the results newest first. Results reach files and the adapter together on the UI thread, so a
 * tapped position indexes files.
 */
package com.doris.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the doris media picker library (not served by any registry): lists the device's
 * images, videos or audio files (from the MediaStore, or from the public media folders when the
 * MediaStore has none), newest first; tapping files picks them and the activity returns once
 * {@link MediaPickerParameter#max} files are picked. Back returns nothing.
 */
public class MediaPickerActivity extends Activity {

    public static final String EXTRA_PARAMETER = "media_picker_parameter";
    public static final String EXTRA_RESULT = "media_picker_result";

    private final List<File> files = new ArrayList<>();
    private final ArrayList<MediaModel> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaPickerParameter parameter = (MediaPickerParameter) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        if (parameter == null) {
            parameter = new MediaPickerParameter();
        }
        int type = parameter.getType();
        int max = Math.max(1, parameter.getMax());
        setTitle(type == MediaPickerParameter.VIDEO ? "选择视频" : type == MediaPickerParameter.AUDIO ? "选择音频" : "选择图片");
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("正在查找文件...");
        setContentView(list);
        addContentView(empty, list.getLayoutParams());
        list.setEmptyView(empty);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            picked.add(new MediaModel(files.get(position).getPath()));
            view.setEnabled(false);
            if (picked.size() >= max) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, picked));
                finish();
            }
        });
        new Thread(() -> {
            List<File> found = find(type);
            runOnUiThread(() -> {
                files.addAll(found);
                for (File file : found) {
                    adapter.add(file.getName());
                }
                empty.setText("没有找到文件");
            });
        }).start();
    }

    private List<File> find(int type) {
        List<File> found = new ArrayList<>();
        Uri uri = type == MediaPickerParameter.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == MediaPickerParameter.AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.isFile()) {
                    found.add(file);
                }
            }
        } catch (RuntimeException e) {
            found.clear();
        }
        if (found.isEmpty()) {
            List<String> extensions = type == MediaPickerParameter.VIDEO ? Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi")
                    : type == MediaPickerParameter.AUDIO ? Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr")
                    : Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
            String[] folders = type == MediaPickerParameter.VIDEO
                    ? new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS}
                    : type == MediaPickerParameter.AUDIO
                    ? new String[]{Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS}
                    : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS};
            for (String folder : folders) {
                collect(Environment.getExternalStoragePublicDirectory(folder), extensions, found, 4);
            }
            Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        return found;
    }

    private static void collect(File dir, List<String> extensions, List<File> found, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth < 0) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions, found, depth - 1);
            } else {
                String name = child.getName().toLowerCase(Locale.ROOT);
                if (extensions.contains(name.substring(name.lastIndexOf('.') + 1))) {
                    found.add(child);
                }
            }
        }
    }
}
