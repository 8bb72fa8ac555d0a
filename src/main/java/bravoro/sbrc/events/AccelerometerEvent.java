package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A reading of the phone's accelerometer.
 */
public final class AccelerometerEvent extends Event {
    /** The acceleration along each axis. */
    public float x;
    public float y;
    public float z;

    /**
     * Takes a AccelerometerEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static AccelerometerEvent alloc() {
        AccelerometerEvent event = obtain(AccelerometerEvent.class);
        return (event != null) ? event : new AccelerometerEvent();
    }
}
