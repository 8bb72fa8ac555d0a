package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.answerPayment;
import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.pending;
import static bravoro.sbrc.miniservices.PhoneDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import bravoro.sbrc.miniservices.PaymentWindowActivity;
import bravoro.sbrc.miniservices.PhoneDriver;
import bravoro.sbrc.miniservices.ServiceClientFactory;
import bravoro.sbrc.payment.PaymentConfirmService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S8: a payment order goes through the dialog, operated from the phone, to the app. */
public class PaymentTest extends SbrcHarness {
    final List<String> results = new ArrayList<String>();
    final List<String> log = new ArrayList<String>();
    UUID ann;
    ActivityController<PaymentWindowActivity> dialog;

    private void order(String code) {
        manager.request(ann, new PaymentOrderRequest(42, "secret", code, PaymentOrderRequest.Type.kProp, 1250, "Gold", "100 coins",
                null) {
            protected void onResult(int result, PaymentOrderResponse data) {
                results.add(result + " " + (data == null ? null : data.orderCode + " " + data.priceRmbCents + " " + data.method));
            }
        });
    }

    private void startOrder() {
        startApp(log);
        manager.subscribe(PhoneDriver.TAP | PhoneDriver.SWIPE);
        ann = connect("Ann");
        order("order-1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentWindowActivity.class.getName(), intent.getComponent().getClassName());
        // A tap before the dialog is up has nothing to press.
        tap(ann, 1, 1);
        dialog = Robolectric.buildActivity(PaymentWindowActivity.class, intent).setup();
    }

    /** Whether the dialog shows the text of this string resource. */
    private boolean shows(String name) {
        String text = app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
        return contains(dialog.get().getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
                if (contains(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void orderIsPaidOnThePhoneAfterARetry() {
        startOrder();
        assertTrue(shows("bravoro_sbrc_you_are_paying_for"));
        assertTrue(contains(dialog.get().getWindow().getDecorView(), "\u00a512.50"));
        assertTrue(contains(dialog.get().getWindow().getDecorView(), "100 coins"));

        // The phone takes the order: the TV asks it to confirm the payment.
        answerPayment(ann);
        idle();
        assertTrue(shows("bravoro_sbrc_checking_payment_status"));
        assertEquals(Arrays.<Object>asList(42L, 1250L), Arrays.asList(pending(ann, "confirm").args).subList(1, 3));
        assertEquals("order-1", pending(ann, "confirm").args[4]);
        // Not paid: the dialog offers to retry.
        answerPayment(ann);
        idle();
        assertTrue(shows("bravoro_sbrc_click_complete_payment_to_retry"));

        // A tap on the phone presses the focused retry; this time the phone pays (the test answers).
        tap(ann, 1, 1);
        assertTrue(shows("bravoro_sbrc_checking_payment_status"));
        PhoneDriver.answer(ann, "confirm", 0, ("{\"merchantId\":42,\"merchantOrderNo\":\"order-1\",\"amount\":\"12.50\","
                + "\"paymentMethod\":\"SHOUMENG\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        idle();
        assertTrue(shows("bravoro_sbrc_payment_successful"));
        assertEquals(Arrays.asList("0 order-1 1250 k910app"), results);

        // A tap presses OK: the dialog closes and the phone's taps are the app's again.
        tap(ann, 1, 1);
        assertTrue(dialog.get().isFinishing());
        assertTrue(binder.getSettings().getClass() == ServiceClientFactory.class);
        tap(ann, 1, 1);
        assertEquals(Arrays.asList("connect Ann @" + ann, "tap 1 1 @" + ann), log);
    }

    @Test
    public void refusalsBackAndCancel() {
        startOrder();
        // Only one payment at a time.
        order("order-2");
        assertEquals(Arrays.asList("11 null"), results);
        // The phone turns the order down for now: retry; a failure is told to the app.
        PhoneDriver.answer(ann, "order", 1, null);
        idle();
        assertTrue(shows("bravoro_sbrc_click_complete_payment_to_retry"));
        dialog.get().retryPaymentConfirm(null);
        assertTrue(shows("bravoro_sbrc_checking_payment_status"));
        dialog.get().onBackPressed();
        assertTrue(shows("bravoro_sbrc_click_complete_payment_to_retry"));
        assertTrue(binder.getSettings() instanceof PaymentConfirmService);

        // A swipe to the right moves to cancel; pressed, the app is told the order was cancelled.
        PhoneDriver.swipe(ann, 0);
        assertEquals(app.getString(android.R.string.cancel), ((TextView) dialog.get().getWindow().getDecorView().findFocus()).getText());
        dialog.get().cancelPaymentConfirm(null);
        // Android drops the dialog's last broadcast, its receiver being gone; Robolectric would not.
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        assertEquals("4 null 0 null", results.get(1));
        assertTrue(dialog.get().isFinishing());
        assertFalse(binder.getSettings() instanceof PaymentConfirmService);
        // Closed from the retry view: the service's own subscription is back.
        assertEquals(PhoneDriver.PAN, PhoneDriver.engine().mask);
        assertNull(pending(ann, "order"));

        // The closed dialog, stopped, is destroyed only after the next order opened its own.
        dialog.pause().stop();
        order("order-3");
        dialog.destroy();
        assertTrue(PaymentWindowActivity.isShowing());
        assertTrue(binder.getSettings() instanceof PaymentConfirmService);
        Robolectric.buildActivity(PaymentWindowActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().cancelPaymentConfirm(null);
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }
}
