package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A swipe in some direction.
 */
public final class SwipeEvent extends Event {
    /** The number of taps before the swipe. */
    public int tapsCount;
    /** The number of fingers that swiped. */
    public int fingersCount;
    /** The direction of the swipe in degrees. */
    public float angle;
    /** The phase of the swipe. */
    public PanState state;

    /**
     * Takes a SwipeEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static SwipeEvent alloc() {
        SwipeEvent event = obtain(SwipeEvent.class);
        return (event != null) ? event : new SwipeEvent();
    }

    /**
     * Returns {@link #angle} snapped to the nearest of 0, 90, 180 and 270.
     */
    public final int cardinalAngle() {
        int snapped = (Math.round(angle / 90.f) * 90) % 360;
        return (snapped < 0) ? snapped + 360 : snapped;
    }
}
