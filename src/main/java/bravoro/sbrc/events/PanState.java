package bravoro.sbrc.events;

/**
 * State of a pan gesture.
 */
public enum PanState {
    /** The state of the pan is unknown. */
    kUnknown,
    /** The pan has begun. */
    kBegin,
    /** The pan is moving. */
    kMove,
    /** The pan has ended. */
    kEnd,
    /** The pan has been canceled. */
    kCanceled;

    /**
     * Safely resolve the state from the input ID.
     *
     * Used to resolve the state from event parameters.
     *
     * @param ord The ID of the state
     * @return The state, or <code>null</code> if the ID is invalid (not <code>[1, 4]</code>).
     */
    public static PanState valueOf(int ord) {
        switch (ord) {
        case 1: return kBegin;
        case 2: return kMove;
        case 3: return kEnd;
        case 4: return kCanceled;
        }
        return null;
    }
}
