/*
 * Reads and updates the pptData table in ppt_text1.db, a database copied out of the app's assets.
 * Each static query gets a new handle from the singleton's openDatabase, binds its arguments, maps
 * each row by column position onto a PptData, and closes the cursor and the database. Any
 * exception is printed and swallowed, so callers get an empty or partial list, a blank PptData, or
 * false. openDatabase checks a version number kept in the SQL_DM preferences and copies the asset
 * again when the file is missing or that number is below 2.
 */
package app.common.base.core.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.entity.PptData;
import com.project.app.common.util.PptCategoryStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PptCache {
    /**
     * Created lazily by getInstance and holding no state; it exists only to reach openDatabase.
     * getInstance is synchronized so two threads cannot both create it.
     */
    public static PptCache instance;

    public static synchronized  PptCache getInstance() {
        if (instance == null) {
            instance = new PptCache();
        }
        return instance;
    }

    /**
     * Returns the distinct, non-empty mobanType values of rows whose pptType matches. The argument
     * is bound as a LIKE pattern with no wildcards added, so it must match the whole value unless
     * it carries % or _, and SQLite ignores ASCII case here. A null type becomes the text null
     * through the concatenation. An error returns whatever was collected so far.
     */
    public static List<String> findMobanTypes(String pptType) {
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            Cursor rawQuery = openDatabase.rawQuery("select DISTINCT mobanType from pptData where pptType like ?", new String[]{"" + pptType});
            if (rawQuery.moveToFirst()) {
                do {
                    String string = rawQuery.getString(0);
                    if (string != null && (!string.isEmpty())) {
                        arrayList.add(string);
                    }
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            openDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * If no row matches, or an error occurs, the result is a newly constructed PptData with
     * nothing set, never null. If several rows matched, the last one's values would win because
     * the loop reuses one object.
     */
    public static PptData findById(int id) {
        PptData pptData = new PptData();
        try {
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            Cursor rawQuery = openDatabase.rawQuery("select DISTINCT * from pptData where id = ?", new String[]{"" + id});
            if (rawQuery.moveToFirst()) {
                do {
                    // Columns are read by position from select *, so the table must keep the order
                    // the setters are called here, from id to the collect flag. The same mapping
                    // is repeated in all five queries, so a schema change must update each one.
                    pptData.setId(rawQuery.getInt(0));
                    pptData.setName(rawQuery.getString(1));
                    pptData.setImgSrcList(rawQuery.getString(2));
                    pptData.setUfUrl(rawQuery.getString(3));
                    pptData.setMobanType(rawQuery.getString(4));
                    pptData.setPptType(rawQuery.getString(5));
                    pptData.setFileSize(rawQuery.getLong(6));
                    pptData.setCollect(rawQuery.getInt(7));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            openDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pptData;
    }

    /**
     * pptType is used as a LIKE pattern exactly as given. A new list is built on every call, and
     * an error returns the rows read up to that point.
     */
    public static List<PptData> findByType(String pptType) {
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            Cursor rawQuery = openDatabase.rawQuery("select DISTINCT * from pptData where pptType like ?", new String[]{pptType});
            if (rawQuery.moveToFirst()) {
                do {
                    PptData pptData = new PptData();
                    pptData.setId(rawQuery.getInt(0));
                    pptData.setName(rawQuery.getString(1));
                    pptData.setImgSrcList(rawQuery.getString(2));
                    pptData.setUfUrl(rawQuery.getString(3));
                    pptData.setMobanType(rawQuery.getString(4));
                    pptData.setPptType(rawQuery.getString(5));
                    pptData.setFileSize(rawQuery.getLong(6));
                    pptData.setCollect(rawQuery.getInt(7));
                    arrayList.add(pptData);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            openDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Both arguments are LIKE patterns joined by AND, so a row must match both. Passing % for one
     * of them accepts any non-null value in that column.
     */
    public static List<PptData> findByTypeAndMoban(String pptType, String mobanType) {
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            Cursor rawQuery = openDatabase.rawQuery("select DISTINCT * from pptData where pptType like ? AND mobanType like ?", new String[]{pptType, mobanType});
            if (rawQuery.moveToFirst()) {
                do {
                    PptData pptData = new PptData();
                    pptData.setId(rawQuery.getInt(0));
                    pptData.setName(rawQuery.getString(1));
                    pptData.setImgSrcList(rawQuery.getString(2));
                    pptData.setUfUrl(rawQuery.getString(3));
                    pptData.setMobanType(rawQuery.getString(4));
                    pptData.setPptType(rawQuery.getString(5));
                    pptData.setFileSize(rawQuery.getLong(6));
                    pptData.setCollect(rawQuery.getInt(7));
                    arrayList.add(pptData);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            openDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Only rows whose isCollect is exactly 1 are returned; any other non-zero value written
     * through updateCollect would not appear.
     */
    public static List<PptData> getCollected() {
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            Cursor rawQuery = openDatabase.rawQuery("select DISTINCT * from pptData where isCollect = 1", new String[0]);
            if (rawQuery.moveToFirst()) {
                do {
                    PptData pptData = new PptData();
                    pptData.setId(rawQuery.getInt(0));
                    pptData.setName(rawQuery.getString(1));
                    pptData.setImgSrcList(rawQuery.getString(2));
                    pptData.setUfUrl(rawQuery.getString(3));
                    pptData.setMobanType(rawQuery.getString(4));
                    pptData.setPptType(rawQuery.getString(5));
                    pptData.setFileSize(rawQuery.getLong(6));
                    pptData.setCollect(rawQuery.getInt(7));
                    arrayList.add(pptData);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            openDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Writes isCollect into the row with this id. Returns true only when at least one row changed; an
     * unknown id or an error gives false.
     */
    public static boolean updateCollect(int id, int isCollect) {
        boolean updated = false;
        try {
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("isCollect", isCollect);
            if (openDatabase.update("pptData", contentValues, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                updated = true;
            }
            openDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }

    /**
     * Does a plain substring match on name unless the keyword is longer than 3 characters and split is
     * set, or the keyword is one of the hot words (PptCategoryStore.INSTANCE.getCategories()). In
     * those cases it is split. A null keyword throws inside the try and gives an empty list.
     */
    public static List<PptData> searchByName(String keyword, boolean split) {
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            Cursor rawQuery;
            // Example with split true: abcdef is longer than three characters, so it takes the
            // else branch and matches names containing ab or cdef. A hot word takes that branch
            // whatever its length and whatever split is.
            if ((keyword.length() <= 3 || !split) && (!PptCategoryStore.INSTANCE.getCategories().contains(keyword))) {
                rawQuery = openDatabase.rawQuery("select DISTINCT * from pptData where name like ?", new String[]{"%" + keyword + "%"});
            } else {
                // Split the keyword after its first two characters and match either part
                String substring = keyword.substring(0, 2);
                // For a two-character hot word this part is empty, and the pattern %% matches
                // every non-null name. A hot word shorter than two characters makes substring(0,
                // 2) throw, which is caught and gives an empty list.
                String substring2 = keyword.substring(2, keyword.length());
                rawQuery = openDatabase.rawQuery("select DISTINCT * from pptData where name like ? or name like ?", new String[]{"%" + substring + "%", "%" + substring2 + "%"});
            }
            if (rawQuery.moveToFirst()) {
                do {
                    PptData pptData = new PptData();
                    pptData.setId(rawQuery.getInt(0));
                    pptData.setName(rawQuery.getString(1));
                    pptData.setImgSrcList(rawQuery.getString(2));
                    pptData.setUfUrl(rawQuery.getString(3));
                    pptData.setMobanType(rawQuery.getString(4));
                    pptData.setPptType(rawQuery.getString(5));
                    pptData.setFileSize(rawQuery.getLong(6));
                    pptData.setCollect(rawQuery.getInt(7));
                    arrayList.add(pptData);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            openDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns a new open handle to the local copy of ppt_text1.db; each query here closes the
     * handle it got. The file is first replaced from assets when it is missing or the stored
     * version is below 2. An IOException during the copy returns null, and the callers then throw
     * inside their try and return empty results.
     */
    public SQLiteDatabase openDatabase() {
        String str = App.getInstance().getDatabasePath() + "/" + "ppt_text1.db";
        PreferenceStore preferenceStore = new PreferenceStore(App.getInstance(), "SQL_DM");
        int i = preferenceStore.getInt("key_sql_dm_version", 0);
        File file = new File(str);
        // The threshold checked here and the value stored after copying must change together. If
        // the stored value stayed below the threshold, each recursive call would copy the file
        // again without end.
        if (file.exists() && i >= 2) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        // mkdir creates only the last folder level, and a failure is only logged. If the folder is
        // still missing, opening the output stream below throws an IOException.
        if (!file.exists()) {
            File file2 = new File(App.getInstance().getDatabasePath());
            Log.i("test", "pathStr=" + file2);
            if (file2.mkdir()) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }
        }
        // Copy the bundled database out of the assets, then open it again
        try {
            // An older copy is removed before the asset is written. When no copy exists,
            // deleteFile returns true and nothing happens.
            FileUtils2.deleteFile(str);
            String primaryLangStr = "database/" + "ppt_text1.db";
            InputStream open = App.getInstance().getAssets().open(primaryLangStr);
            Log.i("test", "" + open);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    open.close();
                    // The version is written before recursing. apply updates the shared in-memory
                    // preferences at once, so the recursive call reads 2 and opens the copied file
                    // instead of copying it again.
                    preferenceStore.putInt("key_sql_dm_version", 2);
                    return openDatabase();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
