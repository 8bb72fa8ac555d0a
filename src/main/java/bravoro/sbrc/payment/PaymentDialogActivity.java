package bravoro.sbrc.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import bravoro.sbrc.PaymentOrderRequest;
import bravoro.sbrc.SbrcServiceCallback;
import bravoro.sbrc.client.PaymentQuery;
import bravoro.sbrc.miniservices.BaseServiceNative;
import bravoro.sbrc.miniservices.PaymentWindowActivity;
import bravoro.sbrc.miniservices.ServiceClientFactory;

/**
 * Dialog that shows a payment order and the state of its confirmation.
 *
 * <p> {@link #startPayment(BaseServiceNative, SbrcServiceCallback, long, long, String, ServiceClientFactory) startPayment()}
 * installs the payment settings and launches the dialog. Later states are set
 * through {@link #setDisplayState(int) setDisplayState()}, which sends a
 * broadcast so that the dialog updates its view. Dismissing the dialog
 * restores the previous settings.
 */
public class PaymentDialogActivity extends Activity {
    /**
     * Static state is shared between the static entry points and the dialog instance.
     * serviceNatives is non-null from startPayment until dismiss.
     */
    private static BaseServiceNative serviceNatives = null;
    /**
     * Set by startPayment. Cleared by dismiss and onDestroy.
     */
    private static boolean active = false;  // only one dialog at a time
    private final BroadcastReceiver statusReceiver = new PaymentStatusReceiver(this);

    private boolean confirming = false;
    private boolean closable;
    private FrameLayout container;
    private View contentView;

    private CharSequence subject;
    private CharSequence remarks;
    private final StringBuilder priceText = new StringBuilder();
    /**
     * -1 means no request is registered yet.
     */
    static int requestKey = -1;
    static int requestResult = -1;
    /**
     * Static, so a state set before the activity exists is shown by the refreshView in onCreate.
     */
    private static int displayState = PaymentDialogActivity.kPaymentPending;

    final static int kPaymentPending = 1;
    final static int kPaymentSuccessful = 2;
    final static int kPaymentFailed = 3;
    /**
     * States 4, 7 and 8 are gesture commands. refreshView moves or clicks focus for them and
     * leaves the layout unchanged.
     */
    final static int kGestureTap = 4;
    final static int kPaymentConfirming = 5;
    final static int kReconfirm = 6;
    final static int kGestureSwipeLeft = 7;
    final static int kGestureSwipeRight = 8;

    public static void setRequestKey(int id) {
        requestKey = id;
    }

    public static void setRequestResult(int id, int result) {
        // Results for any id other than the current request key are dropped.
        if (requestKey == id) {
            requestResult = result;
        }
    }

    private final void inflateLayout(String name) {
        // The container holds a single content view, so the old one is removed before inflating.
        if (contentView != null) {
            container.removeView(contentView);
        }

        int id = getResources().getIdentifier(name, "layout", getPackageName());
        getLayoutInflater().inflate(id, container);
        // Index 0 is the new layout, because the previous child was just removed.
        contentView = this.container.getChildAt(0);
        // Reset on every layout change. Only kPaymentConfirming sets it again.
        confirming = false;
    }

    /**
     * Main entry point for the payment confirmation request.
     *
     * @param native_ the service natives
     * @param cb      callback of the requesting client
     * @param id      first id passed back with the response
     * @param t       second id passed back with the response
     * @param query   details of the request
     * @param future  current settings of the service
     * @return false if a payment dialog is already active
     */
    public static boolean startPayment(BaseServiceNative native_, SbrcServiceCallback cb,
                                       long id, long t, String query, ServiceClientFactory future) {
        // A second request returns false and leaves the installed settings untouched.
        if (active) {
            return false;  // no re-entry
        }

        // reset the states
        active = true;
        displayState = kPaymentPending;
        // Must be set before any setDisplayState call, which reads its context.
        serviceNatives = native_;

        // route the gestures to the dialog while it is shown
        native_.setSettings(new PaymentConfirmService(future, cb, id, t, query));

        Context ctx = native_.getContext();
        // The dialog is launched through PaymentWindowActivity. The query JSON travels as an extra
        // and is parsed in onCreate. NEW_TASK is required when ctx is not an Activity.
        Intent intent = new Intent(ctx, PaymentWindowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("query", query);
        ctx.startActivity(intent);
        return true;
    }

    /**
     * Broadcast the intent to change the payment dialog status.
     */
    public static void setDisplayState(int result) {
        // Only valid between startPayment and dismiss, while serviceNatives is non-null.
        displayState = result;

        Context ctx = serviceNatives.getContext();
        // This action must match the filter registered in onCreate.
        Intent intent = new Intent("bravoro.sbrc.miniservices.PaymentWindowBroadcast");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    /**
     * Indicate whether the payment dialog is currently active.
     */
    public static boolean isShowing() {
        return active;
    }

    private void fillDetails() {
        Resources res = getResources();
        String pkg = getPackageName();

        // fill the dialog with orders
        int id = res.getIdentifier("bravoro_sbrc_payment_subject", "id", pkg);
        ((TextView) contentView.findViewById(id)).setText(subject);
        id = res.getIdentifier("bravoro_sbrc_payment_detail", "id", pkg);
        ((TextView) contentView.findViewById(id)).setText(remarks);
        id = res.getIdentifier("bravoro_sbrc_payment_price", "id", pkg);
        ((TextView) contentView.findViewById(id)).setText(priceText);
    }

    private void dismiss() {
        // dismiss can run from onStop, onDestroy and the buttons. Later calls on this dialog do
        // nothing, so a payment started since keeps its flag and settings.
        if (container == null) {
            return;
        }
        if (active) {
            // clean up
            unregisterReceiver(statusReceiver);
            finish();
        }

        // restore the previous settings
        if (serviceNatives != null) {
            // The current settings must still be the PaymentConfirmService installed by
            // startPayment. Its delegate is the factory that was active before.
            PaymentConfirmService payment = (PaymentConfirmService)
                    serviceNatives.getSettings();
            serviceNatives.setSettings(payment.getDelegate());

            // applySettings runs only when the dialog closes from a pending, confirming or retry
            // view.
            if (!closable) {
                serviceNatives.applySettings();
            }
            serviceNatives = null;
        }

        // post-tear-down
        closable = false;
        active = false;
        container = null;
        contentView = null;
        subject = remarks = null;
    }

    final void refreshView() {
        // Layout states also set closable. Gesture states leave both the layout and closable
        // unchanged.
        switch (displayState) {
            case kPaymentSuccessful:  // confirmed payment
                inflateLayout("bravoro_sbrc_payment_successful");
                closable = true;
                fillDetails();
                break;

            case kPaymentPending:  // processing
                inflateLayout("bravoro_sbrc_payment_pending");
                closable = false;
                fillDetails();
                break;

            case kPaymentFailed:  // error
                inflateLayout("bravoro_sbrc_payment_failed");
                // The failed view shows no order details.
                closable = true;
                break;

            case kPaymentConfirming:  // busy transition
                inflateLayout("bravoro_sbrc_payment_confirming");
                closable = false;
                confirming = true;  // back press returns to the retry view
                break;

            case kReconfirm:  // further decision
                inflateLayout("bravoro_sbrc_payment_retry");
                closable = false;
                break;

            case kGestureTap:  // finger tapping operates on the current item
                // Nothing happens if no view has focus.
                View current = this.contentView.findFocus();
                if (current != null)
                    current.performClick();
                break;

            case kGestureSwipeLeft:
            case kGestureSwipeRight:
                current = this.contentView.findFocus();
                if (current != null) {
                    if (displayState == kGestureSwipeLeft) {
                        // Focus moves to the nearest view in that direction. If there is none, it
                        // stays.
                        current = current.focusSearch(View.FOCUS_LEFT);
                    } else {
                        current = current.focusSearch(View.FOCUS_RIGHT);
                    }
                    if (current != null) {
                        current.requestFocus();
                    }
                }
                break;
        }
    }

    public void cancelPaymentConfirm(View view) {
        // return the cancellation code
        if (serviceNatives != null) {
            PaymentConfirmService payment =
                    (PaymentConfirmService) serviceNatives.getSettings();
            payment.cancelPaymentConfirm(serviceNatives);
            // The cancellation is reported before the UI is torn down.
            dismiss();  // tear down the UI
        }
    }

    public void closeDialog(View view) {
        // Ignored unless the successful or failed view is shown.
        if (closable)
            dismiss();
    }

    public void retryPaymentConfirm(View view) {
        if (serviceNatives != null) {
            PaymentConfirmService payment =
                    (PaymentConfirmService) serviceNatives.getSettings();
            payment.retryPaymentConfirm(serviceNatives);
            // The confirming view is shown at once, without waiting for a broadcast.
            displayState = kPaymentConfirming;
            refreshView();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only when closable. From the confirming view it returns to retry.
        // Otherwise it is ignored.
        if (this.closable) {
            super.onBackPressed();
        } else if (this.confirming) {
            // switch back to retry
            displayState = kReconfirm;
            refreshView();
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        IntentFilter filter = new IntentFilter("bravoro.sbrc.miniservices.PaymentWindowBroadcast");
        // Unregistered in dismiss, but only while active. The signature permission that the
        // manifest declares keeps other apps from sending it states.
        registerReceiver(this.statusReceiver, filter, getPackageName() + ".permission.PAYMENT_WINDOW", null);

        // set up layout
        FrameLayout top = new FrameLayout(this);
        // Black at alpha 0x80, which makes the background half transparent.
        top.setBackgroundColor(0x80000000);
        setContentView(top);

        // read the order
        String json = getIntent().getExtras().getString("query");
        PaymentQuery query = new PaymentQuery(json);
        this.subject = query.subject();
        this.remarks = query.remarks();
        this.priceText.setLength(0);
        // Prefixes the price with the yuan sign.
        this.priceText.append('\u00a5');
        PaymentOrderRequest.appendPrice(this.priceText, query.priceRmbCents());

        // show content. A gesture sent before the dialog existed has nothing to act on, so the
        // dialog opens on the pending view.
        if (displayState == kGestureTap || displayState == kGestureSwipeLeft || displayState == kGestureSwipeRight) {
            displayState = kPaymentPending;
        }
        contentView = null;
        this.container = top;
        this.closable = false;
        // Shows whatever displayState is current, which may have changed before creation.
        refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so that dismiss skips the unregister and finish, unless onStop already
        // tore this dialog down and a newer payment may hold the flag.
        if (container != null) {
            active = false;
        }
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground closes the dialog and restores the previous settings.
        dismiss();
    }
}
