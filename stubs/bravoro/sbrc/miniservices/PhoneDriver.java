package bravoro.sbrc.miniservices;

import android.os.Looper;

import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowLooper;

import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.InputTextInfo;
import bravoro.sbrc.PaymentOrderRequest;
import bravoro.sbrc.client.KeyCode;
import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.PanState;

import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Call;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Engine;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Phone;

/**
 * Phones for the stand-in of the "sbrc" library ({@link ShadowBaseServiceNative}): each call acts
 * on the current engine and reports to its service the way the library does. A gesture is sent
 * only while the phone is subscribed to it, and returns whether it was.
 */
@DoNotInstrument
public final class PhoneDriver {
    /** Subscription bits, as the service filters its own clients with them. */
    public static final int TAP = 0x2, PAN = 0x8, SHAKE = 0x10, SWIPE = 0x20, EDGE_SWIPE = 0x40,
            ACCELEROMETER = 0x80, LONG_PRESS = 0x100, MOTION = 0x200, TRANSFORM = 0x400;
    /** Android, as ClientPlatform numbers it. */
    public static final int ANDROID = 2;

    private PhoneDriver() {
    }

    public static Engine engine() {
        Engine e = ShadowBaseServiceNative.current();
        if (e == null)
            throw new IllegalStateException("the SBRC service has not started an engine");
        return e;
    }

    public static Phone phone(UUID deviceId) {
        Phone p = engine().phones.get(deviceId);
        if (p == null)
            throw new IllegalStateException("phone not connected: " + deviceId);
        return p;
    }

    /** The device id a phone with this nickname connects with, the same each time. */
    public static UUID deviceOf(String nickname) {
        return UUID.nameUUIDFromBytes(("device:" + nickname).getBytes(Charset.forName("UTF-8")));
    }

    private static UUID userOf(String nickname) {
        return UUID.nameUUIDFromBytes(("user:" + nickname).getBytes(Charset.forName("UTF-8")));
    }

    /** Connects an Android phone of 360x640 with no features. */
    public static UUID connect(String nickname) {
        return connect(nickname, "{}", ANDROID, 360, 640, 1);
    }

    public static UUID connect(String nickname, String features, int platform, int width, int height, int version) {
        Engine e = engine();
        UUID device = deviceOf(nickname);
        UUID user = userOf(nickname);
        Phone p = new Phone(device, user, nickname, features, platform, width << 16 | height, version);
        p.mask = e.mask;
        e.phones.put(device, p);
        e.service.reportConnect(device.getMostSignificantBits(), device.getLeastSignificantBits(),
                user.getMostSignificantBits(), user.getLeastSignificantBits(), nickname);
        return device;
    }

    /** The phone's user signs in as another one. */
    public static void updateIdentity(UUID deviceId, String nickname) {
        Phone p = phone(deviceId);
        p.userId = userOf(nickname);
        p.nickname = nickname;
        engine().service.reportIdentityUpdate(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(),
                p.userId.getMostSignificantBits(), p.userId.getLeastSignificantBits(), nickname);
    }

    public static void disconnect(UUID deviceId) {
        disconnect(deviceId, DisconnectReason.kPeerDisconnect);
    }

    public static void disconnect(UUID deviceId, DisconnectReason reason) {
        phone(deviceId);
        Engine e = engine();
        e.phones.remove(deviceId);
        reportDisconnect(e, deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), reason.ordinal());
    }

    static void reportDisconnect(Engine e, long hi, long lo, int reason) {
        e.service.reportDisconnect(hi, lo, reason);
    }

    /**
     * A phone's messages come apart in time from the library's own thread, so the TV's UI thread
     * runs between two of them; called on that thread, this lets it run what is due.
     */
    private static void spaced() {
        if (Looper.myLooper() == Looper.getMainLooper())
            ShadowLooper.idleMainLooper();
    }

    private static boolean subscribed(Phone p, int bit) {
        return (p.mask & bit) != 0;
    }

    public static boolean tap(UUID deviceId, int taps, int fingers) {
        if (!subscribed(phone(deviceId), TAP))
            return false;
        engine().service.reportTap(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), taps, fingers);
        spaced();
        return true;
    }

    /** One finger at (x, y) on the phone; dx/dy from the last point, relX/relY from the begin. */
    public static boolean pan(UUID deviceId, PanState state, float x, float y) {
        Phone p = phone(deviceId);
        if (!subscribed(p, PAN))
            return false;
        if (state == PanState.kBegin) {
            p.beginX = p.lastX = x;
            p.beginY = p.lastY = y;
        }
        float dx = x - p.lastX, dy = y - p.lastY;
        p.lastX = x;
        p.lastY = y;
        engine().service.reportPan(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(),
                x, y, dx, dy, x - p.beginX, y - p.beginY, 0, 1, state.ordinal());
        spaced();
        return true;
    }

    /** A drag from one point to another in a few moves, ended on the last point. */
    public static boolean drag(UUID deviceId, float fromX, float fromY, float toX, float toY) {
        if (!pan(deviceId, PanState.kBegin, fromX, fromY))
            return false;
        for (int i = 1; i <= 4; ++i)
            pan(deviceId, PanState.kMove, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
        return pan(deviceId, PanState.kEnd, toX, toY);
    }

    public static boolean swipe(UUID deviceId, int taps, int fingers, float angle, PanState state) {
        if (!subscribed(phone(deviceId), SWIPE))
            return false;
        engine().service.reportSwipe(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), taps, fingers, angle, state.ordinal());
        spaced();
        return true;
    }

    /** A finished one-finger swipe; angle 0 is to the right, 180 to the left. */
    public static boolean swipe(UUID deviceId, float angle) {
        return swipe(deviceId, 1, 1, angle, PanState.kEnd);
    }

    public static boolean longPress(UUID deviceId, int taps, int fingers) {
        if (!subscribed(phone(deviceId), LONG_PRESS))
            return false;
        engine().service.reportLongPress(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), taps, fingers);
        spaced();
        return true;
    }

    public static boolean edgeSwipe(UUID deviceId, Edge from, Edge to) {
        if (!subscribed(phone(deviceId), EDGE_SWIPE))
            return false;
        engine().service.reportEdgeSwipe(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), from.value(), to.value());
        spaced();
        return true;
    }

    public static boolean transform(UUID deviceId, int x, int y, float angle, int shortRadius, int longRadius, int fingers, PanState state) {
        if (!subscribed(phone(deviceId), TRANSFORM))
            return false;
        engine().service.reportTransform(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(),
                x, y, angle, shortRadius, longRadius, fingers, state.ordinal());
        spaced();
        return true;
    }

    public static boolean shake(UUID deviceId) {
        if (!subscribed(phone(deviceId), SHAKE))
            return false;
        engine().service.reportShake(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        spaced();
        return true;
    }

    public static boolean accelerometer(UUID deviceId, float x, float y, float z) {
        if (!subscribed(phone(deviceId), ACCELEROMETER))
            return false;
        engine().service.reportAccelerometer(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), x, y, z);
        spaced();
        return true;
    }

    /** v: acceleration, gravity, magnetic field and angular velocity (x, y, z each), orientation x, y, z, w. */
    public static boolean motion(UUID deviceId, float[] v, byte availability) {
        if (!subscribed(phone(deviceId), MOTION))
            return false;
        engine().service.reportMotion(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(),
                v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], availability);
        spaced();
        return true;
    }

    /** A key of the phone's remote control page. */
    public static void key(UUID deviceId, KeyCode key) {
        phone(deviceId);
        engine().service.reportButtonPress(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), key.code);
        spaced();
    }

    /** The oldest unanswered request of this kind ("avatar", "share", "text", "order", "confirm"), or null. */
    public static Call pending(UUID deviceId, String kind) {
        for (Call c : phone(deviceId).pending) {
            if (c.kind.equals(kind))
                return c;
        }
        return null;
    }

    private static Call take(UUID deviceId, String kind) {
        Call c = pending(deviceId, kind);
        if (c == null)
            throw new IllegalStateException("no pending " + kind + " request on " + deviceId);
        phone(deviceId).pending.remove(c);
        return c;
    }

    /** Answers the oldest request of this kind with an error code (0 for success) and its data. */
    public static void answer(UUID deviceId, String kind, int error, byte[] data) {
        Call c = take(deviceId, kind);
        if (kind.equals("text")) {
            engine().service.reportInputText(c.code, error, 0, null, deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        } else {
            int type = kind.equals("order") ? PaymentOrderRequest.kPaymentOrderTypeCode
                    : kind.equals("confirm") ? PaymentOrderRequest.kPaymentConfirmTypeCode : 0;
            engine().service.reportAsyncResponse(c.code, error, type, data, deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        }
    }

    /** The user types in the open text session; it stays open. */
    public static void type(UUID deviceId, String text) {
        inputText(deviceId, InputTextInfo.updated(text, text.length()));
    }

    /** The user presses the keyboard's action key. */
    public static void confirmText(UUID deviceId) {
        inputText(deviceId, InputTextInfo.confirmed());
    }

    private static void inputText(UUID deviceId, InputTextInfo info) {
        Call c = pending(deviceId, "text");
        if (c == null)
            throw new IllegalStateException("no text session on " + deviceId);
        engine().service.reportInputText(c.code, 0, 0, info, deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
    }

    /**
     * The phone answers its oldest payment request: an order is shown and accepted; a confirmation
     * comes back unpaid (400).
     */
    public static void answerPayment(UUID deviceId) {
        Call order = pending(deviceId, "order");
        Call confirm = pending(deviceId, "confirm");
        if (order != null && (confirm == null || order.code < confirm.code)) {
            answer(deviceId, "order", 0, null);
        } else if (confirm == null) {
            throw new IllegalStateException("no pending payment on " + deviceId);
        } else {
            answer(deviceId, "confirm", 400, null);
        }
    }

    /** The phone asks for a screenshot; returns the request code. */
    public static int screenshot(UUID deviceId) {
        phone(deviceId);
        int code = engine().nextCode();
        engine().service.reportScreenshot(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), code);
        return code;
    }

    /** The phone asks to install an app from a URL; returns the request code. */
    public static int installApp(UUID deviceId, String packageName, int versionCode, String url) {
        phone(deviceId);
        int code = engine().nextCode();
        engine().service.reportInstallApp(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(),
                code, packageName, versionCode, url, null, null);
        return code;
    }

    /**
     * The phone sends another request ("listApps", "startApp", "uninstall", "appIcon", "media" or
     * "cancelInstall") with its argument; returns the request code.
     */
    public static int ask(UUID deviceId, String what, String argument) {
        phone(deviceId);
        int code = engine().nextCode();
        long hi = deviceId.getMostSignificantBits(), lo = deviceId.getLeastSignificantBits();
        BaseServiceNative s = engine().service;
        if (what.equals("listApps")) {
            s.reportListApps(hi, lo, code, 0);
        } else if (what.equals("startApp")) {
            s.reportStartApp(hi, lo, code, argument);
        } else if (what.equals("uninstall")) {
            s.reportUninstallApp(hi, lo, code, argument);
        } else if (what.equals("appIcon")) {
            s.reportGetAppIcon(hi, lo, code, argument, (short) 0);
        } else if (what.equals("media")) {
            s.reportMedia(hi, lo, code, argument);
        } else if (what.equals("cancelInstall")) {
            s.reportCancelInstallApp(hi, lo, code, argument);
        } else {
            throw new IllegalArgumentException(what);
        }
        return code;
    }

    /** The last thing the TV sent back to the phone, or null. */
    public static Call lastResult(UUID deviceId) {
        List<Call> r = phone(deviceId).results;
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }
}
