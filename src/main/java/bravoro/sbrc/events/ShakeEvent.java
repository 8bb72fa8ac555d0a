package bravoro.sbrc.events;

import bravoro.sbrc.Event;

/**
 * A shake of the phone. It carries only the device.
 */
public final class ShakeEvent extends Event {

    /**
     * Takes a ShakeEvent from the event pool; give it back with {@link #recycle()}.
     */
    public static ShakeEvent alloc() {
        ShakeEvent event = obtain(ShakeEvent.class);
        return (event != null) ? event : new ShakeEvent();
    }
}
