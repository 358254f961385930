package com.m7.imkfsdk.utils;

import java.io.File;

/** Stand-in for the 7moor customer-service SDK (not served by any registry): file helpers. */
public class FileUtils {

    public static boolean isExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
