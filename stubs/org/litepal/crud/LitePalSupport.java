package org.litepal.crud;

/**
 * Stand-in for the LitePal library (not served by any registry): base of the models stored in
 * SQLite, one table per model class with a column per field (see {@link Table}).
 */
public class LitePalSupport {

    /** Row id, for models without an id field of their own. */
    transient long rowId;

    /** Inserts the model, or updates its row when it was saved or loaded before. */
    public boolean save() {
        return Table.of(getClass()).save(this);
    }

    /** Updates the rows matching the conditions with this model's values, or inserts it when none match. */
    public boolean saveOrUpdate(String... conditions) {
        return Table.of(getClass()).saveOrUpdate(this, conditions);
    }

    /** Deletes the model's row; returns the number of rows deleted. */
    public int delete() {
        return Table.of(getClass()).delete(this);
    }
}
