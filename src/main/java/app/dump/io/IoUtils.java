/*
 * Closes any Closeable, accepting null and swallowing every Throwable, so finally blocks can call
 * it without checks.
 */
package app.dump.io;

import java.io.Closeable;

/**
 * 静默关闭流的工具类
 */
public final class IoUtils {
    public static void closeQuietly(final Closeable resource) {
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
