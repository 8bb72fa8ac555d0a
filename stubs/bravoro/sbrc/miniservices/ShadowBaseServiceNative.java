/*
 * Keeps in memory, for each handle, what the service asks of the native side, and sends nothing
 * anywhere. create hands out handles that count up from 1 and are never reused. Every call that
 * takes a handle, except destroy, throws for an unknown one. Calls aimed at a phone that is not
 * connected are ignored or give 0 or "". Requests and results are only appended to that phone's
 * lists, where PhoneDriver and the tests read them.
 */
package bravoro.sbrc.miniservices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Identity;
import bravoro.sbrc.SubscriptionAction;
import bravoro.sbrc.UserInterfaceMode;

/**
 * Stand-in for the closed native library "sbrc": the network engine that talks to the phones (and
 * to their 910 payment) for {@link BaseServiceNative}. A Robolectric shadow of the natives that
 * class declares, registered in robolectric.properties; it extends the binder shadow because the
 * service is a binder. It keeps the engine's state for each handle: the metadata, the
 * subscription masks, the settings, the connected phones, the pending requests and what was sent
 * back to the phones. Phones come and act through {@link PhoneDriver}, which reports to the
 * service the way the library does. A phone's payment comes back unpaid.
 */
@DoNotInstrument
@Implements(value = BaseServiceNative.class, isInAndroidSdk = false)
public final class ShadowBaseServiceNative extends ShadowBinder {
    private static final Map<Long, Engine> engines = new LinkedHashMap<Long, Engine>();
    private static long lastHandle;

    @RealObject
    private BaseServiceNative realService;

    /** The state behind one native handle. */
    public static final class Engine {
        public final BaseServiceNative service;
        public int width, height, density;
        public byte platform;
        public short brand, majorVersion, minorVersion;
        public String publishedName;
        public byte[] icon;
        /** The subscription for all phones; each phone starts with it and follows its changes. */
        public int mask;
        public int swipeDistance;
        public long longPressDuration;
        public boolean multipleTapDelay;
        public boolean networkTraffic = true;
        public UserInterfaceMode userInterfaceMode;
        public int vibrations;
        /** App status sent to all phones by appUpdate: "status package". */
        public final List<String> appUpdates = Collections.synchronizedList(new ArrayList<String>());
        public final Map<UUID, Phone> phones = new LinkedHashMap<UUID, Phone>();
        private int lastCode;

        Engine(BaseServiceNative service) {
            this.service = service;
        }

        /** A new request code, shared by the requests of both sides. */
        public int nextCode() {
            return ++lastCode;
        }

        Phone phone(long hi, long lo) {
            return phones.get(new UUID(hi, lo));
        }
    }

    /** A connected phone as the engine knows it. */
    public static final class Phone {
        public final UUID deviceId;
        public UUID userId;
        public String nickname;
        public final String features;
        public final int platform;
        /** width << 16 | height. */
        public final int size;
        public final int version;
        public int mask;
        public Integer swipeDistance;
        public Long longPressDuration;
        public Boolean multipleTapDelay;
        public UserInterfaceMode userInterfaceMode;
        public int vibrations;
        /** Requests from the TV not yet answered, oldest first. */
        public final List<Call> pending = new ArrayList<Call>();
        /** What the TV sent back for the phone's own requests, oldest first (also from downloads). */
        public final List<Call> results = Collections.synchronizedList(new ArrayList<Call>());
        /** Where the current touch began and was last seen, on the phone. */
        float beginX, beginY, lastX, lastY;

        Phone(UUID deviceId, UUID userId, String nickname, String features, int platform, int size, int version) {
            this.deviceId = deviceId;
            this.userId = userId;
            this.nickname = nickname;
            this.features = features;
            this.platform = platform;
            this.size = size;
            this.version = version;
        }

        Identity identity() {
            return new Identity(deviceId, userId, nickname);
        }
    }

    /** A request or a result: its kind, its code and its arguments. */
    public static final class Call {
        public final String kind;
        public final int code;
        public final Object[] args;

        Call(String kind, int code, Object... args) {
            this.kind = kind;
            this.code = code;
            this.args = args;
        }
    }

    /** The engine most recently created and not destroyed, or null. */
    public static Engine current() {
        Engine last = null;
        for (Engine e : engines.values())
            last = e;
        return last;
    }

    static Engine engine(long handle) {
        Engine e = engines.get(handle);
        if (e == null)
            throw new IllegalStateException("no engine for handle " + handle);
        return e;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // What the real initializer sets, without loading the library.
        ReflectionHelpers.setStaticField(BaseServiceNative.class, "logTag", "SBRC");
        ReflectionHelpers.setStaticField(BaseServiceNative.class, "executor", Executors.newSingleThreadExecutor());
    }

    @Implementation
    protected long create() {
        engines.put(++lastHandle, new Engine(realService));
        return lastHandle;
    }

    @Implementation
    protected static void destroy(long handle) {
        engines.remove(handle);
    }

    @Implementation
    protected static void setMetadata(long handle, int screenWidth, int screenHeight, int screenDensity, byte platform, short brand, short majorVersion, short minorVersion) {
        Engine e = engine(handle);
        e.width = screenWidth;
        e.height = screenHeight;
        e.density = screenDensity;
        e.platform = platform;
        e.brand = brand;
        e.majorVersion = majorVersion;
        e.minorVersion = minorVersion;
    }

    /** The blob holds the subscription and the phones connected now, with their masks. */
    @Implementation
    protected static byte[] saveStates(long handle) {
        Engine e = engine(handle);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(e.mask);
            out.writeInt(e.phones.size());
            for (Phone p : e.phones.values()) {
                out.writeLong(p.deviceId.getMostSignificantBits());
                out.writeLong(p.deviceId.getLeastSignificantBits());
                out.writeLong(p.userId.getMostSignificantBits());
                out.writeLong(p.userId.getLeastSignificantBits());
                out.writeUTF(p.nickname);
                out.writeInt(p.mask);
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return bytes.toByteArray();
    }

    /**
     * Restores the subscriptions and returns the saved phones: those still connected first (their
     * count in sizeOut[0]), then those gone since. A phone connected since takes the restored mask.
     */
    @Implementation
    protected static Identity[] loadStates(long handle, byte[] blob, int[] sizeOut) {
        Engine e = engine(handle);
        List<Identity> present = new ArrayList<Identity>();
        List<Identity> gone = new ArrayList<Identity>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(blob));
        try {
            e.mask = in.readInt();
            for (Phone p : e.phones.values())
                p.mask = e.mask;
            for (int n = in.readInt(); n > 0; --n) {
                Identity saved = new Identity(in.readLong(), in.readLong(), in.readLong(), in.readLong(), in.readUTF());
                int mask = in.readInt();
                Phone p = e.phones.get(saved.deviceId);
                if (p != null) {
                    p.mask = mask;
                    present.add(p.identity());
                } else {
                    gone.add(saved);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        sizeOut[0] = present.size();
        present.addAll(gone);
        return present.toArray(new Identity[present.size()]);
    }

    @Implementation
    protected static void setSwipeDistance(long handle, int value) {
        engine(handle).swipeDistance = value;
    }

    @Implementation
    protected static void setLongPressDuration(long handle, long value) {
        engine(handle).longPressDuration = value;
    }

    @Implementation
    protected static void setSwipeDistance1(long handle, long deviceIdHi, long deviceIdLo, int value) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        if (p != null)
            p.swipeDistance = value;
    }

    @Implementation
    protected static void setLongPressDuration1(long handle, long deviceIdHi, long deviceIdLo, long value) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        if (p != null)
            p.longPressDuration = value;
    }

    @Implementation
    protected static void setUserInterfaceMode(long handle, byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) {
        engine(handle).userInterfaceMode = new UserInterfaceMode(interact1, interact2, interact3, interact4, rows, columns, landscape);
    }

    @Implementation
    protected static void setUserInterfaceMode1(long handle, long deviceIdHi, long deviceIdLo, byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        if (p != null)
            p.userInterfaceMode = new UserInterfaceMode(interact1, interact2, interact3, interact4, rows, columns, landscape);
    }

    /** A request to a phone not connected fails with -9 (no such peer). */
    private static int request(long handle, long hi, long lo, String kind, Object... args) {
        Engine e = engine(handle);
        Phone p = e.phone(hi, lo);
        if (p == null)
            return -9;
        Call call = new Call(kind, e.nextCode(), args);
        p.pending.add(call);
        return call.code;
    }

    @Implementation
    protected static int requestAvatar(long handle, long deviceIdHi, long deviceIdLo, long timeout, short width, short height, short cornerRadius) {
        return request(handle, deviceIdHi, deviceIdLo, "avatar", timeout, width, height, cornerRadius);
    }

    @Implementation
    protected static int requestShare(long handle, long deviceIdHi, long deviceIdLo, long timeout, byte shareType, short width, short height, byte[] data) {
        return request(handle, deviceIdHi, deviceIdLo, "share", timeout, shareType, width, height, data);
    }

    @Implementation
    protected static int requestStartInputText(long handle, long deviceIdHi, long deviceIdLo, long timeout, int inputType, int initialSelStart, String initialText, String inputHint) {
        return request(handle, deviceIdHi, deviceIdLo, "text", timeout, inputType, initialSelStart, initialText, inputHint);
    }

    @Implementation
    protected static int requestPaymentConfirm(long handle, long deviceIdHi, long deviceIdLo, long timestamp, long appId, long paymentId, int paymentTokenCost, String orderInfo) {
        return request(handle, deviceIdHi, deviceIdLo, "confirm", timestamp, appId, paymentId, paymentTokenCost, orderInfo);
    }

    @Implementation
    protected static int requestPaymentOrder(long handle, long deviceIdHi, long deviceIdLo, long timestamp, String orderInfo) {
        return request(handle, deviceIdHi, deviceIdLo, "order", timestamp, orderInfo);
    }

    @Implementation
    protected static void vibrate(long handle) {
        Engine e = engine(handle);
        e.vibrations++;
        for (Phone p : e.phones.values())
            p.vibrations++;
    }

    @Implementation
    protected static void vibrate1(long handle, long deviceIdHi, long deviceIdLo) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        if (p != null)
            p.vibrations++;
    }

    @Implementation
    protected static void subscribe(long handle, int value, int mode) {
        Engine e = engine(handle);
        SubscriptionAction action = SubscriptionAction.valueOf(mode);
        e.mask = action.apply(e.mask, value);
        for (Phone p : e.phones.values())
            p.mask = action.apply(p.mask, value);
    }

    @Implementation
    protected static void subscribe1(long handle, long deviceIdHi, long deviceIdLo, int value, int mode) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        if (p != null)
            p.mask = SubscriptionAction.valueOf(mode).apply(p.mask, value);
    }

    @Implementation
    protected static void enableNetworkTraffic(long handle, boolean enable) {
        engine(handle).networkTraffic = enable;
    }

    @Implementation
    protected static void enableMultipleTapDelay(long handle, boolean enable) {
        engine(handle).multipleTapDelay = enable;
    }

    @Implementation
    protected static void enableMultipleTapDelay1(long handle, long deviceIdHi, long deviceIdLo, boolean enable) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        if (p != null)
            p.multipleTapDelay = enable;
    }

    @Implementation
    protected static String copyGitCommit() {
        return ShadowBaseServiceNative.class.getName();
    }

    @Implementation
    protected static void setIcon(long handle, byte[] data) {
        engine(handle).icon = data;
    }

    @Implementation
    protected static void publish(long handle, String serviceName) {
        engine(handle).publishedName = serviceName;
    }

    /** The phone is dropped and the disconnect is reported back as a local one. */
    @Implementation
    protected static void disconnect(long handle, long deviceIdHi, long deviceIdLo) {
        Engine e = engine(handle);
        if (e.phones.remove(new UUID(deviceIdHi, deviceIdLo)) != null)
            PhoneDriver.reportDisconnect(e, deviceIdHi, deviceIdLo, DisconnectReason.kLocalDisconnect.ordinal());
    }

    @Implementation
    protected static int getVersion(long handle, long deviceIdHi, long deviceIdLo) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        return p == null ? 0 : p.version;
    }

    @Implementation
    protected static int getPlatform(long handle, long deviceIdHi, long deviceIdLo) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        return p == null ? 0 : p.platform;
    }

    @Implementation
    protected static String getFeatures(long handle, long deviceIdHi, long deviceIdLo) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        return p == null ? "" : p.features;
    }

    @Implementation
    protected static int getScreenSize(long handle, long deviceIdHi, long deviceIdLo) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        return p == null ? 0 : p.size;
    }

    private static void result(long handle, long hi, long lo, String kind, int requestCode, Object... args) {
        Phone p = engine(handle).phone(hi, lo);
        if (p != null)
            p.results.add(new Call(kind, requestCode, args));
    }

    @Implementation
    protected static void asyncResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, int expectedVersion) {
        result(handle, deviceIdHi, deviceIdLo, "async", requestCode, expectedVersion);
    }

    @Implementation
    protected static void screenshotResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, byte[] imageData) {
        result(handle, deviceIdHi, deviceIdLo, "screenshot", requestCode, imageData);
    }

    @Implementation
    protected static void installAppResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, int result, long downloaded, long total, byte status) {
        result(handle, deviceIdHi, deviceIdLo, "install", requestCode, result, downloaded, total, status);
    }

    @Implementation
    protected static Identity[] copyAllClients(long handle) {
        List<Identity> all = new ArrayList<Identity>();
        for (Phone p : engine(handle).phones.values())
            all.add(p.identity());
        return all.toArray(new Identity[all.size()]);
    }

    /** The TV ends a text session: the phone forgets the request. */
    @Implementation
    protected static void endInputText(long handle, long deviceIdHi, long deviceIdLo, int requestCode) {
        Phone p = engine(handle).phone(deviceIdHi, deviceIdLo);
        if (p != null) {
            for (Call c : p.pending) {
                if (c.code == requestCode) {
                    p.pending.remove(c);
                    break;
                }
            }
        }
    }

    @Implementation
    protected static void appUpdate(long handle, int status, String packageName) {
        engine(handle).appUpdates.add(status + " " + packageName);
    }
}
