/*
 * Static helpers for files named by string paths: renaming, copying bytes, creating folders,
 * deleting single files or whole folder trees, formatting a byte count as a readable size, and
 * reading a file's size. Each method stands alone except deleteDir, which calls deleteFile for
 * files and itself for subfolders and reports a bad path through logDebug. Most failures come back
 * as false, null or a status string rather than an exception; copyFile and getFileSize print and
 * swallow what they catch.
 */
package app.common.base.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class FileUtils2 {
    /**
     * Log tag that logDebug writes under.
     */
    public static final String TAG = "vl4uc\u0112vl4uc\u06ba\u0112";

    /**
     * newName is used as a whole path, not as a name inside the original's folder. An empty
     * argument or a failed File.renameTo gives null; success gives a new File for newName.
     */
    public static File renameFile(String originPath, String newName) {
        if(TextUtils.isEmpty(originPath)){
            return null;
        }
        if(TextUtils.isEmpty(newName)){
            return null;
        }

        File originFile=new File(originPath);
        if(originFile.renameTo(new File(newName))){
            return new File(newName) ;
        }else {
            return null;
        }

    }

    /**
     * Copies in 1024-byte chunks, creating or overwriting the target. Returns false without
     * opening anything when the source is missing, is not a regular file or cannot be read, and
     * also when opening, reading or writing throws. Only reaching the end of the input returns
     * true.
     */
    public static boolean copyFile(String sourceFilePath, String targetFilePath) {
        try {
            File file = new File(sourceFilePath);
            if (file.exists() && file.isFile() && file.canRead()) {
                try (FileInputStream fileInputStream = new FileInputStream(sourceFilePath);
                     FileOutputStream fileOutputStream = new FileOutputStream(targetFilePath)) {
                    byte[] b = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(b);
                        if (read != -1) {
                            fileOutputStream.write(b, 0, read);
                        } else {
                            fileInputStream.close();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the folder and any missing parents with mkdirs, then returns one of three fixed
     * status strings: success, failure, or already present when the path is an existing directory.
     * For an existing regular file the result also comes from mkdirs.
     */
    public static String createDir(String path) {
        File file = new File(path);
        if(!file.exists() ){
            if(file.mkdirs()){
                return ("创建文件夹成功");
            }else {
                return ("创建文件夹失败");
            }
        }else {
            if(file.isFile()){
                if(file.mkdirs()){
                    return ("创建文件夹成功");
                }else {
                    return ("创建文件夹失败");
                }
            }else {
                return ("文件夹已存在，无需创建");
            }
        }




    }
    /**
     * An empty path, or a path that does not exist, counts as already deleted and returns true.
     * Otherwise the result is File.delete's, which is false for a non-empty directory.
     */
    public static boolean deleteFile(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return true;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Deletes depth-first: files through deleteFile, subfolders by recursion, then the folder
     * itself. The first entry that fails stops the walk and returns false, and whatever was
     * already removed stays removed. A missing path or a non-folder is logged and gives false; a
     * null path throws.
     */
    public static boolean deleteDir(String dirPath) {
        // File drops a trailing separator, so this only changes the text shown in the log message,
        // not which folder is checked.
        if (!dirPath.endsWith(File.separator)) {
            dirPath=dirPath+File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            logDebug("deleteFolder(): ", "删除目录失败, ", dirPath, "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // listFiles gives null when the folder cannot be listed; that case is treated as empty, so
        // only the folder's own delete is tried. Entries that are neither file nor folder are
        // skipped.
        if(files!=null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    flag = deleteDir(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the largest unit that keeps the value below 1024 and formats it with two decimals. For
     * example, 1536 becomes 1536 / 1024 = 1.5, giving 1.50KB, and 5 gives 5.00B. Negative sizes
     * fall into the bytes branch.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        // Zero is handled separately because the #.00 pattern would print it as .00, with no
        // leading digit.
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 文件删除操作日志打印
     */
    public static void logDebug(String ...strings ) {
        // Joins the parts with no separator. A null or empty argument list logs an empty message,
        // and a null element appears as the text null.
        StringBuilder sb=new StringBuilder();
        if(strings!=null&&strings.length>0){
            for (String string : strings) {
                sb.append( string);
            }
        }
        Log.d(TAG, sb.toString());
    }


    /**
     * Returns the count FileInputStream.available gives right after opening. It gives 0 when the
     * file does not exist or opening or reading throws.
     */
    public static long getFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }
}
