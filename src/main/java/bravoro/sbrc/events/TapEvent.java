package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A tap of one or more fingers.
 */
public final class TapEvent extends Event {
    /** The number of taps, 2 for a double tap. */
    public int tapsCount;
    /** The number of fingers that tapped. */
    public int fingersCount;

    /**
     * Takes a TapEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static TapEvent alloc() {
        TapEvent event = obtain(TapEvent.class);
        return (event != null) ? event : new TapEvent();
    }
}
