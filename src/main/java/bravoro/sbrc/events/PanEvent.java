package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A finger moving on the phone's screen: begin, moves and end.
 */
public final class PanEvent extends Event {
    /** The position of the finger in client points. */
    public float x;
    public float y;
    /** The movement since the previous event. */
    public float dx;
    public float dy;
    /** The offset from where the pan began. */
    public float relX;
    public float relY;
    /** The finger that moves. */
    public int fingerId;
    /** The number of fingers on the screen. */
    public int fingersCount;
    /** The phase of the pan. */
    public PanState state;

    /**
     * Takes a PanEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static PanEvent alloc() {
        PanEvent event = obtain(PanEvent.class);
        return (event != null) ? event : new PanEvent();
    }
}
