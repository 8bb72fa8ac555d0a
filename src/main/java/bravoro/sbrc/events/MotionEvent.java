package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A reading of the phone's motion sensors.
 */
public final class MotionEvent extends Event {
    /** The acceleration without gravity. */
    public float accelerationX;
    public float accelerationY;
    public float accelerationZ;
    /** The gravity vector. */
    public float gravityX;
    public float gravityY;
    public float gravityZ;
    /** The magnetic field. */
    public float magneticFieldX;
    public float magneticFieldY;
    public float magneticFieldZ;
    /** The angular velocity. */
    public float angularVelocityX;
    public float angularVelocityY;
    public float angularVelocityZ;
    /** The orientation as a quaternion. */
    public float orientationX;
    public float orientationY;
    public float orientationZ;
    public float orientationW;
    /** Which of the readings above the phone could supply. */
    public byte availableData;

    /**
     * Takes a MotionEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static MotionEvent alloc() {
        MotionEvent event = obtain(MotionEvent.class);
        return (event != null) ? event : new MotionEvent();
    }
}
