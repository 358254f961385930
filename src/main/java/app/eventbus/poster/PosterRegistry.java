/*
 * Holds the bus settings and supplies defaults for the logger and poster factory when none were
 * set. Every instance starts with the same shared cached thread pool as its executor, unless
 * executor is replaced.
 */
package app.eventbus.poster;

import android.os.Looper;

import lib.eventbus.poster.meta.SubscriberIndex;
import lib.eventbus.poster.platform.AndroidSupport;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PosterRegistry {

    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    public static final ExecutorService sharedExecutor = Executors.newCachedThreadPool();

    public BusLogger logSink;
    public boolean logEnabled = true;
    public boolean eventInheritance;
    public boolean notifyNoSubscriber = true;
    public boolean sendNoSubscriberEvent = true;
    public boolean lifecycleEnabled = true;
    public ExecutorService executor = sharedExecutor;
    public boolean throwOnError;
    public boolean asyncEnabled;
    public boolean stickyEvents = true;
    public List<SubscriberIndex> subscriptions;
    public PosterFactory posterFactory;

    /** Returns the main looper, or null where no Android runtime is present. */
    public static Object getMainLooper() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public BusLogger getLogger() {
        // A logger that was set takes priority; otherwise BusLogger.Default supplies one.
        return logSink != null ? logSink : BusLogger.Default.get();
    }

    public PosterFactory getPosterFactory() {
        // A factory that was set takes priority. Otherwise a new one is built on each call for the
        // main looper, and null comes back when Android support is unavailable or there is no main
        // looper.
        if (posterFactory != null) {
            return posterFactory;
        }
        PosterFactory.LooperPosterFactory factory = null;
        if (AndroidSupport.isAvailable()) {
            Object looper = getMainLooper();
            if (looper != null) {
                factory = new PosterFactory.LooperPosterFactory((Looper) looper);
            }
        }
        return factory;
    }
}
