package lib.core.common.base.util;

import java.io.File;

public class FileUtil {

    /**
     * Short description of a path for log lines.
     */
    public static String getFileInfo(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return " (missing)";
        }
        return file.isDirectory() ? " (dir)" : " (" + file.length() + " bytes)";
    }
}
