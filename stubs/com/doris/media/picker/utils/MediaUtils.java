package com.doris.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Stand-in for the doris media picker library (not served by any registry): media-store helpers. */
public class MediaUtils {

    /** Lets the media scanner index a saved file, so galleries and pickers see it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
