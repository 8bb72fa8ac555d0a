/*
 * Wraps a delegate client so that horizontal finger movement, tracked by a SwipeTracker module,
 * becomes volume steps on the given menu handler, with the edge callback switched off.
 */
package bravoro.sbrc.gesture;

import bravoro.sbrc.UserInterfaceMode;
import bravoro.sbrc.miniservices.ForwardingServiceClient;
import bravoro.sbrc.miniservices.MiniServiceClient;

/**
 * Turns horizontal finger movement into step changes sent to the menu handler.
 */
public final class SwipeService extends ForwardingServiceClient {
    /**
     * SwipeTracker reads this field to queue each step and to apply the steps when the touch ends
     * or is canceled.
     */
    final SoundMenuHandler menuHandler;

    SwipeService(MiniServiceClient delegate, SoundMenuHandler menuHandler) {
        super(delegate);
        this.menuHandler = menuHandler;

        super.setEdgeCallback(null);
        super.setModules(new SwipeTracker(
                this, UserInterfaceMode.InteractionType.kStandard));
    }

    @Override
    protected final boolean isInteractive() {
        return true;
    }
}
