/*
 * Decides how events reach the main thread: the looper variant builds a HandlerPoster bound to its
 * Looper, and treats the calling thread as main when that thread's Looper is the same one.
 */
package app.eventbus.poster;

import android.os.Looper;

public interface PosterFactory {
    boolean isMainThread();
    Poster createPoster(EventBusHelper eventBus);

    class LooperPosterFactory implements PosterFactory {
        public final Looper looper;

        public LooperPosterFactory(Looper looper) {
            this.looper = looper;
        }

        @Override
        public Poster createPoster(EventBusHelper eventBus) {
            return new HandlerPoster(eventBus, looper, 10);
        }

        @Override
        public boolean isMainThread() {
            return looper == Looper.myLooper();
        }
    }
}
