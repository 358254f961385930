/*
 * Builds an int key from root, name and directory flag by formatting, normalizing and hashing one
 * string.
 */
package app.cache.key.hash;

import app.cache.key.util.StringUtils;
import app.cache.key.util.hashing.KeyHasher;

public class PathKeyHasher implements KeyHasher {

    @Override
    public int hashPath(String root, String name, boolean directory) {
        if (directory) {
            // The "@dir" suffix keeps a directory's input string apart from a file with the same
            // root and name.
            return StringUtils.normalize(StringUtils.format("%sp%s@dir", root, name)).hashCode();
        }
        return StringUtils.normalize(StringUtils.format("%sp%s", root, name)).hashCode();
    }

    // The index does not take part in the hash.
    @Override
    public int hashIndexedPath(int index, String root, String name, boolean directory) {
        // Paths that differ only by index share one hash.
        return hashPath(root, name, directory);
    }
}
