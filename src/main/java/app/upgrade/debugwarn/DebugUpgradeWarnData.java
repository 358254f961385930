/*
 * Keeps a raw string and, when it parses as a JSON array of three or more entries, reads the first
 * three as strings, logging any parse or read failure.
 */
package app.upgrade.debugwarn;

import app.util.AppLogger;

import android.text.TextUtils;

import org.json.JSONArray;

public class DebugUpgradeWarnData {

    public String data = null;

    public String getData() {
        return this.data;
    }

    public void setData(String inData) {
        AppLogger.logDebug("mspl", "DebugUpgradeWarnData setData:" + inData);
        // Stored before any check, so empty, malformed or short input is still kept.
        this.data = inData;
        if (TextUtils.isEmpty(inData)) {
            return;
        }
        try {
            JSONArray arr = new JSONArray(inData);
            // Arrays with fewer than three entries return without logging.
            if (arr.length() < 3) {
                return;
            }
            // 仅读取前三项；取值失败时记录异常
            arr.getString(0);
            arr.getString(1);
            arr.getString(2);
        } catch (Throwable t) {
            AppLogger.logError(t);
        }
    }
}
