package com.doris.media.picker.model;

import java.io.Serializable;

/** Stand-in for the doris media picker library (not served by any registry): one picked media file. */
public class MediaModel implements Serializable {

    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
