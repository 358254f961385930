package com.doris.media.picker.model;

import java.io.Serializable;

/** Stand-in for the doris media picker library (not served by any registry): what to pick. */
public class MediaPickerParameter implements Serializable {

    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    private int type = IMAGE;
    private int max = 1;
    private int requestCode;

    public MediaPickerParameter image() {
        type = IMAGE;
        return this;
    }

    public MediaPickerParameter video() {
        type = VIDEO;
        return this;
    }

    public MediaPickerParameter audio() {
        type = AUDIO;
        return this;
    }

    /** How many files to pick; the picker returns when that many are chosen. */
    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
