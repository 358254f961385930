package org.litepal;

import java.util.List;

import org.litepal.crud.Table;

/** Stand-in for the LitePal library (not served by any registry): a query under given conditions. */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Table.of(modelClass).find(conditions, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = Table.of(modelClass).find(conditions, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
