package org.litepal;

import android.content.Context;

import java.util.List;

import org.litepal.crud.Table;

/**
 * Stand-in for the LitePal library (not served by any registry): static entry to the model tables
 * kept in the app's SQLite database "litepal.db". Conditions are an SQL WHERE fragment followed
 * by its arguments, e.g. {@code where("type=?", "selected")}.
 */
public class LitePal {

    public static void initialize(Context context) {
        Table.open(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Table.of(modelClass).find(new String[0], null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Table.of(modelClass).delete(conditions);
    }
}
