package bravoro.sbrc.payment;

import bravoro.sbrc.client.KeyCode;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;
import bravoro.sbrc.miniservices.MiniServiceClient;
import bravoro.sbrc.miniservices.ForwardingServiceClient;

/**
 * Client service used while the payment dialog is shown. Taps and swipes are
 * forwarded to the dialog.
 */
public final class OrientationService extends ForwardingServiceClient {
    OrientationService(MiniServiceClient client) {
        super(client);
        // Clearing the edge callback keeps edge swipes from opening menus while the dialog is
        // shown.
        super.setEdgeCallback(null);
    }

    @Override
    protected final boolean isInteractive() {
        return true;
    }

    /*
     * Client keys are ignored while the dialog is shown.
     */
    @Override
    protected final void handleClientKey(KeyCode key) {
    }

    @Override
    public final void onTap(TapEvent event) {
        // propagate the event to the payment dialog
        PaymentDialogActivity.setDisplayState(4);
    }

    @Override
    public final void onSwipe(SwipeEvent event) {
        boolean landscape = isLandscape();
        // Each direction acts in one orientation only. In portrait, 0 moves focus right and 180
        // moves it left. In landscape, 90 and 270 do the same. Other angles are ignored.
        switch (event.cardinalAngle()) {
            case 0:
                if (!landscape) {
                    PaymentDialogActivity.setDisplayState(8);
                }
                break;

            case 90:
                if (landscape) {
                    PaymentDialogActivity.setDisplayState(8);
                }
                break;

            case 180:
                if (!landscape) {
                    PaymentDialogActivity.setDisplayState(7);
                }
                break;

            case 270:
                if (landscape) {
                    PaymentDialogActivity.setDisplayState(7);
                }
                break;
        }
    }
}
