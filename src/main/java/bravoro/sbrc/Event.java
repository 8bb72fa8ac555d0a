package bravoro.sbrc;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.UUID;

/**
 * Base of the input events a {@link Client} receives.
 *
 * <p>Events come from a pool shared by all event types: a sender takes one with the type's
 * <code>alloc()</code>, fills it, hands it to the handler and calls {@link #recycle()} right after.
 * A handler must not keep the event past its return.
 */
@SDKExported
public abstract class Event {
    /** The most events of one type kept for reuse. */
    private static final int kMaxPooled = 8;
    /** Free events by their class. */
    private static final HashMap<Class<?>, ArrayDeque<Event>> pool = new HashMap<Class<?>, ArrayDeque<Event>>();

    /** The device that sent the event. */
    public UUID deviceId;

    /**
     * Takes a free event of the given type from the pool.
     *
     * @return The event, or <code>null</code> if none is free.
     */
    protected static <E extends Event> E obtain(Class<E> type) {
        synchronized (pool) {
            ArrayDeque<Event> free = pool.get(type);
            return (free == null) ? null : type.cast(free.poll());
        }
    }

    /**
     * Returns the event to the pool. The event must not be used afterwards.
     */
    public void recycle() {
        deviceId = null;
        synchronized (pool) {
            ArrayDeque<Event> free = pool.get(getClass());
            if (free == null) {
                free = new ArrayDeque<Event>(kMaxPooled);
                pool.put(getClass(), free);
            }
            if (free.size() < kMaxPooled) {
                free.push(this);
            }
        }
    }
}
