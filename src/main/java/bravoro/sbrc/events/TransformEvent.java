package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A pinch or rotation of two or more fingers.
 */
public final class TransformEvent extends Event {
    /** The centre of the gesture. */
    public int x;
    public int y;
    /** The rotation in degrees. */
    public float angle;
    /** The short and the long radius of the fingers' ellipse. */
    public int shortRadius;
    public int longRadius;
    /** The number of fingers on the screen. */
    public int fingersCount;
    /** The phase of the gesture. */
    public PanState state;

    /**
     * Takes a TransformEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static TransformEvent alloc() {
        TransformEvent event = obtain(TransformEvent.class);
        return (event != null) ? event : new TransformEvent();
    }
}
