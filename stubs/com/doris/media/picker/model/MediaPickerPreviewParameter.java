package com.doris.media.picker.model;

import java.io.Serializable;

/** Stand-in for the doris media picker library (not served by any registry): what to preview. */
public class MediaPickerPreviewParameter implements Serializable {

    private String path = "";

    /** A local file path or an http(s) URL. */
    public MediaPickerPreviewParameter path(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }
}
