/*
 * Unlike LitePal, which builds tables for the classes mapped in litepal.xml, this stub creates a
 * model's table on its first use in a process and adds any column the table lacks. It stores only
 * String, int, long, boolean, double and float fields, boxed or not, and passes over fields of any
 * other type without error.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the LitePal library (not served by any registry): the SQLite table of one model
 * class, created on first use. Columns are the model's fields (its own and its superclasses' up to
 * LitePalSupport) of type String, int, long, boolean, double or float, named in lower case; a
 * field "id" (int or long) is the row id.
 */
public final class Table {

    private static SQLiteDatabase db;
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private final Class<?> type;
    private final String name;
    private final Map<String, Field> columns = new HashMap<>();
    private Field idField;

    private static Context openedFor;

    /** Opens the database of this application; a new application (process) opens its own. */
    public static synchronized void open(Context context) {
        if (db == null || openedFor != context.getApplicationContext()) {
            openedFor = context.getApplicationContext();
            // The database name is fixed to litepal.db here, while LitePal takes the name from
            // litepal.xml.
            db = openedFor.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            TABLES.clear();
        }
    }

    public static synchronized Table of(Class<?> type) {
        if (db == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private Table(Class<?> type) {
        this.type = type;
        name = type.getSimpleName().toLowerCase(Locale.ROOT);
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String sqlType = sqlType(field);
                String column = field.getName().toLowerCase(Locale.ROOT);
                if (sqlType == null || columns.containsKey(column)) {
                    continue;
                }
                field.setAccessible(true);
                if (column.equals("id") && sqlType.equals("INTEGER")) {
                    idField = field;
                } else if (!column.equals("id")) {
                    columns.put(column, field);
                }
            }
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            if (!existing.contains(column.getKey())) {
                db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column.getKey() + " " + sqlType(column.getValue()));
            }
        }
    }

    private static String sqlType(Field field) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return null;
        }
        Class<?> t = field.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    /** Rows matching conditions (WHERE fragment then its arguments), in insertion order. */
    public <T> List<T> find(String[] conditions, String limit) {
        List<T> rows = new ArrayList<>();
        // Rows come back sorted by id here. LitePal adds no ORDER BY unless order() is set, so its
        // row order is whatever SQLite returns.
        try (Cursor cursor = db.query(name, null, where(conditions), args(conditions), null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                T model = (T) type.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.getValue().set(model, read(cursor, index, column.getValue().getType()));
                    }
                }
                setId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
        return rows;
    }

    public int delete(String[] conditions) {
        return db.delete(name, where(conditions), args(conditions));
    }

    boolean save(LitePalSupport model) {
        long id = id(model);
        ContentValues values = values(model);
        if (id > 0 && db.update(name, values, "id=?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        if (id > 0) {
            values.put("id", id);
        }
        long newId = db.insert(name, null, values);
        if (newId == -1) {
            return false;
        }
        setId(model, newId);
        return true;
    }

    boolean saveOrUpdate(LitePalSupport model, String[] conditions) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query(name, new String[]{"id"}, where(conditions), args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        if (ids.isEmpty()) {
            return save(model);
        }
        db.update(name, values(model), where(conditions), args(conditions));
        setId(model, ids.get(0));
        return true;
    }

    int delete(LitePalSupport model) {
        long id = id(model);
        model.rowId = 0;
        return id > 0 ? db.delete(name, "id=?", new String[]{String.valueOf(id)}) : 0;
    }

    private static String where(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private long id(LitePalSupport model) {
        try {
            return idField == null ? model.rowId : ((Number) idField.get(model)).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setId(LitePalSupport model, long id) {
        model.rowId = id;
        try {
            if (idField != null) {
                Class<?> t = idField.getType();
                idField.set(model, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Object value = column.getValue().get(model);
                if (value == null) {
                    values.putNull(column.getKey());
                } else if (value instanceof Boolean) {
                    values.put(column.getKey(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column.getKey(), ((Number) value).longValue());
                } else {
                    values.put(column.getKey(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
