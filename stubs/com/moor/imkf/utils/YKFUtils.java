package com.moor.imkf.utils;

import android.app.Application;
import android.content.Context;

/** Stand-in for the 7moor customer-service SDK (not served by any registry): SDK set-up. */
public class YKFUtils {

    private static final YKFUtils INSTANCE = new YKFUtils();

    private Application application;

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public static YKFUtils getInstance() {
        return INSTANCE;
    }

    /** The application given to init, or null before init. */
    public Context getApplication() {
        return application;
    }
}
