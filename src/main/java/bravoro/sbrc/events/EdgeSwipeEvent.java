package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A swipe from one edge of the phone's screen towards another.
 */
public final class EdgeSwipeEvent extends Event {
    /** The edge where the swipe began. */
    public Edge fromEdge;
    /** The edge the swipe went towards. */
    public Edge toEdge;

    /**
     * Takes a EdgeSwipeEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static EdgeSwipeEvent alloc() {
        EdgeSwipeEvent event = obtain(EdgeSwipeEvent.class);
        return (event != null) ? event : new EdgeSwipeEvent();
    }
}
