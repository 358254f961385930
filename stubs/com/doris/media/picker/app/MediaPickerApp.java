/*
 * Stand-in for the doris media picker library (not served by any registry): the Application base
 * class the library asks apps to extend.
 */
package com.doris.media.picker.app;

import android.app.Application;

public class MediaPickerApp extends Application {
}
