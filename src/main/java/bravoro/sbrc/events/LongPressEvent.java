package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A long press of one or more fingers.
 */
public final class LongPressEvent extends Event {
    /** The number of taps before the press. */
    public int tapsCount;
    /** The number of fingers pressed. */
    public int fingersCount;

    /**
     * Takes a LongPressEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static LongPressEvent alloc() {
        LongPressEvent event = obtain(LongPressEvent.class);
        return (event != null) ? event : new LongPressEvent();
    }
}
