/*
 * Holds PendingPosts in first-in, first-out order as a singly linked list through their next
 * field. Every method synchronizes on the queue, so producers and consumers on different threads
 * can share it.
 */
package app.eventbus.poster;

/** Linked queue of pending posts. */
public final class PostQueue {
    public PendingPost head;
    public PendingPost tail;

    public synchronized void enqueue(PendingPost subscription) {
        if (subscription == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        // An empty queue has both ends null, so a head without a tail breaks the invariant and is
        // rejected.
        PendingPost currentTail = tail;
        if (currentTail != null) {
            currentTail.next = subscription;
            tail = subscription;
        } else if (head == null) {
            head = tail = subscription;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        // Wakes any thread blocked in awaitPoll.
        notifyAll();
    }

    public synchronized PendingPost poll() {
        PendingPost subscription = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                // The queue just became empty; clearing tail sends the next enqueue down the empty
                // branch.
                tail = null;
            }
        }
        return subscription;
    }

    public synchronized PendingPost awaitPoll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits at most once, and 0 means no time limit; on timeout the poll still returns
            // null.
            wait(maxMillisToWait);
        }
        return poll();
    }
}
