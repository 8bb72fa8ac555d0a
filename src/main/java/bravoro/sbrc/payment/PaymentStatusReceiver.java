package bravoro.sbrc.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the payment dialog when {@link PaymentDialogActivity#setDisplayState(int)} broadcasts
 * a new state.
 */
final class PaymentStatusReceiver extends BroadcastReceiver {
    private final PaymentDialogActivity activity;

    PaymentStatusReceiver(PaymentDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshView();
    }
}
