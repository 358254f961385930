/*
 * Stores a dump request as a small JSON record on disk and reads it back as a DumpRequest, over
 * plain text helpers. saveDump and saveDumpRecord build the JSON and write it through writeText,
 * and readDump parses what readText returns. appendLog also goes through writeText, in append
 * mode. The save and the read use the same four keys, url, body, dump_file and encrypt, so a
 * change to one side must be matched on the other.
 */
package app.dump.io;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.n;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.upload.sync.core.model.DumpRequest;

public class FileUtils {
    /**
     * 保存dump数据
     *
     * @param dumpDir     单次dump存储目录
     * @param dumpFile    dump 文件
     * @param url         上报地址
     * @param body        上传body内容
     * @param encrypt     是否加密
     */
    public static String saveDump(final File dumpDir, final String dumpFile, final String url, final JSONObject body, final boolean encrypt) {
        // Passes null dump data, so the stored dump_file is an empty string.
        return saveDumpRecord(dumpDir, dumpFile, url, body, null, encrypt);
    }

    /**
     * Overwrites dumpFile inside dumpDir, creating the directory if it is missing, and returns the
     * file's absolute path. The path is returned even when writing fails, because JSON and IO
     * errors are handed to n and not rethrown.
     */
    public static String saveDumpRecord(final File dumpDir, final String dumpFile, final String url, final JSONObject body, final String dumpData, final boolean encrypt) {
        String file = null;
        if (!dumpDir.exists()) {
            dumpDir.mkdirs();
        }
        File f = new File(dumpDir, dumpFile);
        file = f.getAbsolutePath();
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("body", body);
            json.put("dump_file", dumpData == null ? "" : dumpData);
            json.put("encrypt", encrypt);
            writeText(f, json.toString(), false);
        } catch (JSONException e) {
            n.vf(e);
        } catch (IOException e) {
            n.vf(e);
        }
        return file;
    }

    /**
     * Any throwable, such as from an empty path, a missing file or text that is not JSON, yields
     * null. Missing keys fall back to an empty string, a null body and encrypt false.
     */
    public static DumpRequest readDump(final String dumpFile) {
        try {
            String str = readText(dumpFile);
            JSONObject json = new JSONObject(str);
            DumpRequest request = new DumpRequest();
            request.setUrl(json.optString("url"));
            request.setBody(json.optJSONObject("body"));
            request.setDumpFile(json.optString("dump_file"));
            request.setEncrypt(json.optBoolean("encrypt", false));
            return request;
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    public static String readText(final String path) throws IOException {
        return readLines(path, null);
    }

    /**
     * Original line terminators are dropped. With a null separator, lines "a" and "b" give "ab",
     * and with "\n" they give "a\nb\n". An empty path returns null, while a missing file throws.
     */
    public static String readLines(final String path, final String lineSeparator) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File f = new File(path);

        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line);
                if (lineSeparator != null) {
                    builder.append(lineSeparator);
                }
            }
        } finally {
            // Closing in finally releases the reader even if readLine throws, and closeQuietly
            // accepts the null left when opening fails.
            IoUtils.closeQuietly(reader);
        }

        return builder.toString();
    }

    /**
     * Null or empty text returns before any file is opened, so an existing file is neither created
     * nor truncated. Bytes use the platform default charset.
     */
    public static void writeText(final File file, final String text, boolean append) throws IOException {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        file.getParentFile().mkdirs();
        FileOutputStream ous = null;
        try {
            ous = new FileOutputStream(file, append);
            ous.write(text.getBytes());
            ous.flush();
        } finally {
            IoUtils.closeQuietly(ous);
        }
    }

    public static void appendLog(Context context, final String tag, final String msg) {
        try {
            // Line format is millis, tag and message separated by spaces, ending in a newline. A
            // null tag or message is written as the word null.
            String line = System.currentTimeMillis() + " " + (tag == null ? "null" : tag) + " " + (msg == null ? "null" : msg) + "\n";
            writeText(StoragePaths.getLogFile(context), line, true);
        } catch (IOException e) {
            n.vf(e);
        }
    }

    public static boolean deleteFilePath(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return deleteFile(file);
    }

    /**
     * False covers both an absent file and a failed delete, such as on a non-empty directory.
     */
    public static boolean deleteFile(final File f) {
        if (f.exists()) {
            return f.delete();
        }
        return false;
    }
}
