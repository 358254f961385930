/*
 * Runs each event on the bus's executor: post queues a PendingPost and schedules one run, and each
 * run takes one queued post and invokes its subscriber.
 */
package app.eventbus.poster;

public class AsyncPoster implements Runnable, Poster {
    public final EventBusHelper eventBus;
    public final PostQueue queue;

    public AsyncPoster(EventBusHelper eventBus) {
        this.eventBus = eventBus;
        queue = new PostQueue();
    }

    @Override
    public void post(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        // Each enqueue schedules exactly one run, so a post should be waiting here; finding none
        // is treated as an error.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }
}
