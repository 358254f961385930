/*
 * Holds the outcome of one media pick, keyed by the request code given at construction; readers
 * check isPicker before trusting getResultData.
 */
package com.calvovel.ghjhpt.ioscp.entity;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class PickerMediaResult {
    private final int requestCode;
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;

    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Clears before copying, so repeated calls replace the list rather than append, and isPicker
     * turns true even for an empty list.
     */
    public void addData(ArrayList<MediaModel> data) {
        this.isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(data);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }
}
