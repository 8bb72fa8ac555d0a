/*
 * Settings layer that PaymentDialogActivity.startPayment installs over the previous factory while
 * the payment dialog is open. It keeps the caller's callback, both ids and the order query, and
 * turns responses to the dialog's request into dialog states. It wraps clients in
 * OrientationService so that gestures drive the dialog, and it sends the retry or cancel requests
 * that the dialog's buttons trigger.
 */
package bravoro.sbrc.payment;

import android.os.RemoteException;

import bravoro.sbrc.SbrcServiceCallback;
import bravoro.sbrc.client.PaymentQuery;
import bravoro.sbrc.miniservices.BaseServiceNative;
import bravoro.sbrc.miniservices.ForwardingServiceClient;
import bravoro.sbrc.miniservices.ForwardingServiceClientFactory;
import bravoro.sbrc.miniservices.MiniServiceClient;
import bravoro.sbrc.miniservices.ServiceClientFactory;

/**
 * Settings installed while the payment dialog is shown. Forwards the payment
 * responses to the dialog.
 */
public final class PaymentConfirmService extends ForwardingServiceClientFactory {
    private final SbrcServiceCallback callback;
    /**
     * Both ids come from startPayment and tag every retry and cancel request.
     */
    private final long paymentId;
    private final long sessionId;
    private final String query;

    public PaymentConfirmService(ServiceClientFactory previous,
                                 SbrcServiceCallback cb, long id, long t, String query) {
        super(previous);
        this.callback = cb;
        this.paymentId = id;
        this.sessionId = t;
        this.query = query;
    }

    /**
     * Maps the responses to the payment requests onto dialog states.
     */
    @Override
    protected final int adjustValue(BaseServiceNative native_, int value, int result) {
        // For the request key, a result of 0 starts a retry and shows the confirming view, and 1
        // or 2 show the reconfirm view. Any other result shows failure and leaves the value
        // unchanged. For example, result 2 gives value -1 and state kReconfirm.
        if (value == PaymentDialogActivity.requestKey) {
            switch (result) {
                case 0:
                    retryPaymentConfirm(native_);
                    value = -1;
                    result = PaymentDialogActivity.kPaymentConfirming;
                    break;

                case 1:
                case 2:
                    value = -1;
                    result = PaymentDialogActivity.kReconfirm;
                    break;

                default:
                    result = PaymentDialogActivity.kPaymentFailed;
                    break;
            }
        } else if (value == PaymentDialogActivity.requestResult) {
            // For the request result, 0 re-tags the response with the request key and shows
            // success, and any other result gives -1 and the reconfirm view.
            switch (result) {
                case 0:
                    value = PaymentDialogActivity.requestKey;
                    result = PaymentDialogActivity.kPaymentSuccessful;
                    break;

                default:
                    value = -1;
                    result = PaymentDialogActivity.kReconfirm;
                    break;
            }
        } else {
            return value;  // do not block other responses
        }

        // show the new status
        PaymentDialogActivity.setDisplayState(result);
        return value;
    }

    @Override
    protected final int getEventMask() {
        return 34;
    }

    @Override
    protected final ForwardingServiceClient wrapClient(MiniServiceClient client) {
        // OrientationService ignores client keys and turns taps and swipes into dialog gesture
        // states.
        return new OrientationService(client);
    }

    @Override
    protected final boolean launchClient(SbrcServiceCallback cb, long r, long t, String g) {
        return false;
    }

    public final void cancelPaymentConfirm(BaseServiceNative native_) {
        // The dialog's cancel button calls this before the dialog tears down.
        native_.reportAsyncResponse(PaymentDialogActivity.requestKey, 4, 25456,
                null, paymentId, sessionId);
    }

    public final void retryPaymentConfirm(BaseServiceNative native_) {
        // Used by adjustValue on result 0 and by the dialog's retry button, and the query is
        // parsed again on each call.
        PaymentQuery order = new PaymentQuery(query);

        try {
            // try again
            native_.computeSessionScoreExtended(callback, paymentId, sessionId, 5000L,
                    order.merchantId(), order.priceRmbCents(),
                    PaymentDialogActivity.requestKey, order.orderCode());
        } catch (RemoteException e) {
            // A failed remote call passes the callback to handleDeadClient and does not retry.
            native_.handleDeadClient(callback);
        }
    }
}
