/*
 * Thin wrapper over one named SharedPreferences file opened in private mode. Each read looks the
 * file up again by prefName and returns the stored value or the given default, and each write
 * opens a new editor and applies one value.
 */
package app.common.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public final Context context;
    public final String prefName;


    public PreferenceStore(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }


    public final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
    }

    public String getString2(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public long getLong2(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * apply changes the in-memory values at once and writes to disk in the background, so a read
     * right afterwards already sees the new value.
     */
    public void putString(String key, String value) {
        openEditor().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        openEditor().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor edit = openEditor();
        edit.putLong(key, value);
        edit.apply();
    }

    public void putBoolean(String key, boolean value) {
        openEditor().putBoolean(key, value).apply();
    }

    public final SharedPreferences.Editor openEditor() {
        return getPreferences().edit();
    }
}
