package rxhttp.wrapper.entity;

/**
 * Stand-in for the RxHttp library (not served by any registry): download progress, in percent
 * and bytes. totalSize is -1 when the server sends no length.
 */
public class Progress {

    private final int progress;
    private final long currentSize;
    private final long totalSize;

    public Progress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public int getProgress() {
        return progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
