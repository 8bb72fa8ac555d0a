package bravoro.sbrc;

/**
 * An action to apply to the current subscription.
 */
@SDKExported
public enum SubscriptionAction {
    /** Sets the current subscription to the difference of the current one and the given one. */
    kUnsubscribe,
    /** Sets the current subscription to the logical OR of the current one and the given one. */
    kSubscribe,
    /** Sets the current subscription to the given one. */
    kReset;

    /**
     * Inverse of ordinal, so 1 and any unknown value give kSubscribe.
     */
    public final static SubscriptionAction valueOf(int ordinal) {
        switch (ordinal) {
            case 0: return SubscriptionAction.kUnsubscribe;
            case 2: return SubscriptionAction.kReset;
            default: return SubscriptionAction.kSubscribe;
        }
    }
    /**
     * With initial 0b0110 and action 0b0011, kUnsubscribe gives 0b0100, kSubscribe gives 0b0111
     * and kReset gives 0b0011.
     */
    public final int apply(int initial, int action) {
        switch (this) {
            case kUnsubscribe: return initial & ~action;
            case kReset: return action;
            default: return initial | action;
        }
    }
}
