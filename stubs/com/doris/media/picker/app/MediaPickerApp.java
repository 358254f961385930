package com.doris.media.picker.app;

import android.app.Application;

/** Stand-in for the doris media picker library (not served by any registry): the app's Application base. */
public class MediaPickerApp extends Application {
}
