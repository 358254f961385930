/*
 * Bundles an int tag with an optional position and up to two untyped payload objects, which fields
 * get set depending on the constructor used.
 */
package com.calvovel.ghjhpt.ioscp.entity.event;

@SuppressWarnings("unused")
public class EventBusBean {

    private int tag;
    private int position;
    private Object object1;
    private Object object2;

    public Object getObject1() {
        return object1;
    }

    public Object getObject2() {
        return object2;
    }

    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Position is the only field that can change after construction; tag and both objects keep
     * what the constructor set.
     */
    public void setPosition(int Position) {
        this.position = Position;
    }

    public EventBusBean(final int tag) {
        this.tag = tag;
    }

    public EventBusBean(final int tag, final int position, final Object object1) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
    }

    public EventBusBean(final int tag, final int position) {
        this.tag = tag;
        this.position = position;
    }
    public EventBusBean(final int tag, final Object object1) {
        this.tag = tag;
        this.object1 = object1;
    }

    /**
     * Position stays 0 here, as in the tag-only and tag-plus-object constructors; object2 is set
     * only by this constructor.
     */
    public EventBusBean(final int tag, final Object object1, final Object object2) {
        this.tag = tag;
        this.object1 = object1;
        this.object2 = object2;
    }
}
