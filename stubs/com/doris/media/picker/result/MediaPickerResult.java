package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

/** Stand-in for the doris media picker library (not served by any registry): what the picker returned. */
public class MediaPickerResult {

    private final ArrayList<MediaModel> data;

    public MediaPickerResult(ArrayList<MediaModel> data) {
        this.data = data;
    }

    /** True when at least one file was picked. */
    public boolean isPicker() {
        return !data.isEmpty();
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }
}
