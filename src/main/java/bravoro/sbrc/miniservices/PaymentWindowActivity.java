package bravoro.sbrc.miniservices;

import bravoro.sbrc.payment.PaymentDialogActivity;

/**
 * The payment dialog as the embedded service launches it. The service tells it the request codes
 * that the native layer gave the order and its confirmation.
 */
public final class PaymentWindowActivity extends PaymentDialogActivity {

    /**
     * Called with the request code of a payment order, once it has been sent.
     */
    static void onOrderRequested(int requestCode) {
        setRequestKey(requestCode);
    }

    /**
     * Called with the request code of the confirmation sent for the order <code>id</code>.
     */
    static void onConfirmRequested(int id, int requestCode) {
        setRequestResult(id, requestCode);
    }
}
