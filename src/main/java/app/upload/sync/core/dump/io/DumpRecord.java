/*
 * Pairs a path with the epoch-millisecond time at which create built the record.
 */
package app.upload.sync.core.dump.io;

public class DumpRecord {
    public String path;
    public long createdAt;

    public static DumpRecord create(final String path) {
        DumpRecord r = new DumpRecord();
        r.path = path;
        r.createdAt = System.currentTimeMillis();
        return r;
    }
}
