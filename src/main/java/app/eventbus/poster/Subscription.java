/*
 * Pairs a subscriber object with one of its methods. Equality uses the subscriber's identity plus
 * method equality, so registering the same subscriber twice for one method gives equal
 * subscriptions.
 */
package app.eventbus.poster;

public final class Subscription {
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
 
    /**
     * Starts true; being volatile, a change made on one thread is seen by the threads that deliver
     * events.
     */
    public volatile boolean active;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodKey.hashCode();
    }
}
