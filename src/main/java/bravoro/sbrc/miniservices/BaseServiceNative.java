/*
 * Bridges an SbrcService Binder interface to a native library, holding the native session as an
 * opaque handle in nativeHandle that most calls pass along. Outgoing calls narrow their arguments
 * and forward them to native code. For requests that expect a reply, the caller's callback is
 * stored in pendingReplies under the request code the native call returned. Native code calls back
 * into the report methods, which look up the device's MiniServiceClient in the ClientRegistry, let
 * it see the event according to the settings' event mask, and otherwise forward it to the default
 * callback. Any callback whose call throws RemoteException goes to handleDeadClient. The factory
 * installed by setSettings must be in place before initialize, which creates the handle and
 * attaches an overlay window; release destroys the handle and resets it to zero.
 */
package bravoro.sbrc.miniservices;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import bravoro.sbrc.AsyncRequest;
import bravoro.sbrc.Brands;
import bravoro.sbrc.ClientRegistry;
import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Identity;
import bravoro.sbrc.InputTextInfo;
import bravoro.sbrc.RightMenu;
import bravoro.sbrc.SbrcManager;
import bravoro.sbrc.SbrcService;
import bravoro.sbrc.SbrcServiceCallback;
import bravoro.sbrc.SubscriptionAction;
import bravoro.sbrc.client.AppInfo;
import bravoro.sbrc.client.KeyCode;
import bravoro.sbrc.events.AccelerometerEvent;
import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.EdgeSwipeEvent;
import bravoro.sbrc.events.LongPressEvent;
import bravoro.sbrc.events.MotionEvent;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.PanState;
import bravoro.sbrc.events.ShakeEvent;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;
import bravoro.sbrc.events.TransformEvent;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseServiceNative extends SbrcService.Stub {
    protected static String logTag;
    private static final ExecutorService executor;

    /**
     * Native session handle; zero means no session exists. initialize checks it before creating
     * one, and release restores zero after destroying it. Every native call other than create
     * takes it as its first argument.
     */
    long nativeHandle;
    /**
     * Reply callbacks keyed by the request code a native request returned. Binder calls write it
     * and reply handlers read it, so every access holds this array's monitor. Entries are removed
     * in reportAsyncResponse when a reply is delivered with an accepted code, and in
     * reportInputText when the error code is nonzero.
     */
    private final SparseArray<SbrcServiceCallback> pendingReplies = new SparseArray<SbrcServiceCallback>(4);
    /**
     * Per-device client registry keyed by device UUID. It also holds the client factory that
     * getSettings returns and the manager set by setManager.
     */
    private final ClientRegistry clients = new ClientRegistry();

    /**
     * Name handed to the native publish call during initialize.
     */
    protected abstract String getServiceName();

    static {
        // The native library has to be loaded before any native method here runs, so it is loaded
        // in the static initializer the first time the class is used.
        System.loadLibrary("sbrc");
        logTag = "SBRC";
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * create is the only instance native; the others are static and take the handle explicitly.
     */
    private native long create();
    private static native void destroy(long handle);

    /**
     * Sent once from initialize, with the real display width and height in pixels and the density
     * in dpi, before the service is published.
     */
    private static native void setMetadata(long handle, int screenWidth, int screenHeight, int screenDensity, byte platform, short brand, short majorVersion, short minorVersion);

    private static native byte[] saveStates(long handle);
    static native Identity[] loadStates(long handle, byte[] blob, int[] sizeOut);

    private static native void setSwipeDistance(long handle, int value);
    private static native void setLongPressDuration(long handle, long value);

    /**
     * The "1" variants address one device, whose UUID is split into its high and low 64-bit
     * halves; the plain variants carry no device id.
     */
    private static native void setSwipeDistance1(long handle, long deviceIdHi, long deviceIdLo, int value);
    private static native void setLongPressDuration1(long handle, long deviceIdHi, long deviceIdLo, long value);

    private static native void setUserInterfaceMode(long handle, byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape);
    private static native void setUserInterfaceMode1(long handle, long deviceIdHi, long deviceIdLo, byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape);

    /**
     * Each request native returns an int request code. That code is the key under which the
     * caller's callback is stored and later looked up when the reply arrives.
     */
    private static native int requestAvatar(long handle, long deviceIdHi, long deviceIdLo, long timeout, short width, short height, short cornerRadius);
    private static native int requestShare(long handle, long deviceIdHi, long deviceIdLo, long timeout, byte shareType, short width, short height, byte[] data);
    private static native int requestStartInputText(long handle, long deviceIdHi, long deviceIdLo, long timeout, int inputType, int initialSelStart, String initialText, String inputHint);
    private static native int requestPaymentConfirm(long handle, long deviceIdHi, long deviceIdLo, long timestamp, long appId, long paymentId, int paymentTokenCost, String orderInfo);
    private static native int requestPaymentOrder(long handle, long deviceIdHi, long deviceIdLo, long timestamp, String orderInfo);

    private static native void vibrate(long handle);
    private static native void vibrate1(long handle, long deviceIdHi, long deviceIdLo);

    private static native void subscribe(long handle, int value, int mode);
    private static native void subscribe1(long handle, long deviceIdHi, long deviceIdLo, int value, int mode);

    // Flag 8 always follows the requested subscription action.
    private static int adjustSubscriptionFlags(int inFlags, int mode) {
        // Flags 0x22 with any action other than kUnsubscribe become 0x2A, and 0x2A with
        // kUnsubscribe becomes 0x22. The other bits pass through untouched, and bit 8 is also the
        // bit the pan handler tests in the event mask.
        if (mode == SubscriptionAction.kUnsubscribe.ordinal()) {
            return inFlags & (~8);
        } else {
            return inFlags | 8;
        }
    }

    private static native void enableNetworkTraffic(long handle, boolean enable);
    private static native void enableMultipleTapDelay(long handle, boolean enable);

    private static native void enableMultipleTapDelay1(long handle, long deviceIdHi, long deviceIdLo, boolean enable);

    public static native String copyGitCommit();
    private static native void setIcon(long handle, byte[] data);
    private static native void publish(long handle, String serviceName);
    private static native void disconnect(long handle, long deviceIdHi, long deviceIdLo);
    private static native int  getVersion(long handle, long deviceIdHi, long deviceIdLo);
    private static native int  getPlatform(long handle, long deviceIdHi, long deviceIdLo);
    private static native String getFeatures(long handle, long deviceIdHi, long deviceIdLo);
    private static native int  getScreenSize(long handle, long deviceIdHi, long deviceIdLo);
    private static native void asyncResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, int expectedVersion);
    static native void screenshotResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, byte[] imageData);
    private static native void mediaResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, byte result);
    private static native void installAppResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, int result, long downloaded, long total, byte status);
    private static native void getAppIconResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, byte[] imageData);
    private static native void listAppsResult(long handle, long deviceIdHi, long deviceIdLo, int requestCode, AppInfo[] apps, int appFlags);
    static native Identity[] copyAllClients(long handle);
    private static native void blankSystemCommand(long handle, long deviceIdHi, long deviceIdLo, int requestCode, int code);
    private static native void endInputText(long handle, long deviceIdHi, long deviceIdLo, int requestCode);
    private static native void appUpdate(long handle, int status, String packageName);
    private static native void appUpdate1(long handle, long deviceIdHi, long deviceIdLo, int status, String packageName);
    private static native void notifyNetworkReconfigured(long handle);

    private void registerCallback(int requestCode, SbrcServiceCallback callback) {
        // A null callback is never stored, so its reply later falls through to the default client
        // in reportAsyncResponse and reportInputText.
        if (callback != null) {
            synchronized (pendingReplies) {
                pendingReplies.append(requestCode, callback);
            }
        }
    }

    private MiniServiceClient findClient(long deviceIdHi, long deviceIdLo) {
        // Rebuilds the device UUID from its two halves before the registry lookup. On a miss, both
        // halves are logged as 16-digit zero-padded hex (0x1F prints as 000000000000001f), and
        // null is returned so callers skip the per-client step.
        final UUID deviceId = new UUID(deviceIdHi, deviceIdLo);
        MiniServiceClient client = (MiniServiceClient)clients.getClient(deviceId);
        if (client == null)
            Log.e(logTag, String.format("Warning: Fetching an unknown client %016x:%016x", deviceIdHi, deviceIdLo));
        return client;
    }

    @Override
    @Deprecated
    public final int requestAvatarNoCallback(long deviceIdHi, long deviceIdLo, long timeout, int width, int height, int cornerRadius) {
        // The default client becomes the stored callback. Because the arguments are ints and the
        // first is a callback, this resolves to the public overload rather than the native one,
        // which takes shorts.
        return requestAvatar(getDefaultClient(), deviceIdHi, deviceIdLo, timeout, width, height, cornerRadius);
    }

    @Override
    @Deprecated
    public final int requestShareNoCallback(long deviceIdHi, long deviceIdLo, long timeout, int shareType, int width, int height, byte[] data) {
        // Same routing as requestAvatarNoCallback: the reply will be delivered to the default
        // client.
        return requestShare(getDefaultClient(), deviceIdHi, deviceIdLo, timeout, shareType, width, height, data);
    }

    @Override
    public final int requestAvatar(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int width, int height, int cornerRadius) {
        // Sizes above Short.MAX_VALUE saturate for the native short parameters, so 40000 becomes
        // 32767, while in-range values such as 256 pass unchanged.
        final short adjustedWidth = (width > Short.MAX_VALUE) ? Short.MAX_VALUE : (short)width;
        final short adjustedHeight = (height > Short.MAX_VALUE) ? Short.MAX_VALUE : (short)height;
        final short adjustedCornerRadius = (cornerRadius > Short.MAX_VALUE) ? Short.MAX_VALUE : (short)cornerRadius;
        int requestCode = requestAvatar(nativeHandle, deviceIdHi, deviceIdLo, timeout, adjustedWidth, adjustedHeight, adjustedCornerRadius);
        // Registration follows the native call because the key is the code that call returns.
        registerCallback(requestCode, callback);

        // The device's client, if registered, learns of the request with the clamped sizes and the
        // same request code, so it can match the later reply.
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null)
            client.onAvatarRequested(adjustedWidth, adjustedHeight, adjustedCornerRadius, requestCode);

        return requestCode;
    }

    @Override
    public final int requestShare(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int shareType, int width, int height, byte[] data) {
        // Unlike requestAvatar, shareType here saturates at the byte limit of 127. For example,
        // 200 becomes 127.
        final byte adjustedShareType = (shareType > Byte.MAX_VALUE) ? Byte.MAX_VALUE : (byte)shareType;
        final short adjustedWidth = (width > Short.MAX_VALUE) ? Short.MAX_VALUE : (short)width;
        final short adjustedHeight = (height > Short.MAX_VALUE) ? Short.MAX_VALUE : (short)height;
        // Only the callback is stored here; unlike requestAvatar, no client is told about the
        // request.
        int requestCode = requestShare(nativeHandle, deviceIdHi, deviceIdLo, timeout, adjustedShareType, adjustedWidth, adjustedHeight, data);
        registerCallback(requestCode, callback);
        return requestCode;
    }

    @Override
    public final int requestStartInputText(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int inputType, int initialSelStart, String initialText, String inputHint) {
        // Arguments pass to native code without narrowing. The returned code keys the callback
        // that reportInputText looks up for each text report.
        int requestCode = requestStartInputText(nativeHandle, deviceIdHi, deviceIdLo, timeout, inputType, initialSelStart, initialText, inputHint);
        registerCallback(requestCode, callback);
        return requestCode;
    }

    @Override
    public int computeSessionScoreExtended(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, long appId, long paymentId, int paymentTokenCost, String orderInfo) throws RemoteException {
        final int requestCode = requestPaymentConfirm(nativeHandle, deviceIdHi, deviceIdLo, timestamp, appId, paymentId, paymentTokenCost, orderInfo);
        // The payment window gets the token cost and request code before the callback is stored.
        PaymentWindowActivity.onConfirmRequested(paymentTokenCost, requestCode);
        registerCallback(requestCode, callback);
        return requestCode;
    }

    @Override
    public final int computeSessionResult(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, String orderInfo) {
        // Two fixed negative codes are returned before any native call: -13 when orderInfo is
        // null, and -11 when the settings' launchClient returns false. Only after both checks does
        // the native order request run.
        if (orderInfo == null) {
            return -13;
        } else if (!getSettings().launchClient(callback, deviceIdHi, deviceIdLo, orderInfo)) {
            return -11;
        } else {
            int requestCode = requestPaymentOrder(nativeHandle, deviceIdHi, deviceIdLo, timestamp, orderInfo);
            // A negative native result is returned as is, without notifying the payment window or
            // storing the callback.
            if (requestCode >= 0) {
                PaymentWindowActivity.onOrderRequested(requestCode);
                registerCallback(requestCode, callback);
            }
            return requestCode;
        }
    }

    @Override
    public final void vibrate() {
        vibrate(nativeHandle);
    }

    @Override
    public final void setUserInterfaceMode(byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) {
        // Landscape is recorded in three places in this order: the settings, each registered
        // client, then the native session. Registry entries whose client is null are skipped.
        getSettings().setLandscape(landscape);
        for (ClientRegistry.ClientEntry entry: clients.clients.values()) {
            MiniServiceClient client = (MiniServiceClient)entry.client;
            if (client != null)
                client.internalSetLandscape(landscape);
        }
        setUserInterfaceMode(nativeHandle, interact1, interact2, interact3, interact4, rows, columns, landscape);
    }

    @Override
    public final void setSwipeDistance(int value) {
        setSwipeDistance(nativeHandle, value);
    }

    @Override
    public final void subscribe(int value, int mode) {
        // The flags pass through adjustSubscriptionFlags, so bit 8 is set unless the mode is
        // kUnsubscribe, in which case it is cleared.
        subscribe(nativeHandle, adjustSubscriptionFlags(value, mode), mode);
    }

    public final void updateApp(int status, String packageName) {
        // Public but not an interface override; sends the status and package name to the native
        // session without a device id.
        appUpdate(nativeHandle, status, packageName);
    }

    @Override
    public final void setLongPressDuration(long value) {
        setLongPressDuration(nativeHandle, value);
    }

    @Override
    public final void vibrateFor(long deviceIdHi, long deviceIdLo) {
        vibrate1(nativeHandle, deviceIdHi, deviceIdLo);
    }

    @Override
    public final void setUserInterfaceModeFor(long deviceIdHi, long deviceIdLo, byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) {
        // Per-device form. Only the addressed client, if registered, gets the landscape flag, and
        // the settings are left as they were. The lookup goes straight to the registry, so an
        // unknown device is not logged here.
        final UUID deviceId = new UUID(deviceIdHi, deviceIdLo);
        MiniServiceClient client = (MiniServiceClient)clients.getClient(deviceId);
        if (client != null)
            client.internalSetLandscape(landscape);
        setUserInterfaceMode1(nativeHandle, deviceIdHi, deviceIdLo, interact1, interact2, interact3, interact4, rows, columns, landscape);
    }

    @Override
    public final void setSwipeDistanceFor(long deviceIdHi, long deviceIdLo, int value) {
        setSwipeDistance1(nativeHandle, deviceIdHi, deviceIdLo, value);
    }

    @Override
    public final void subscribeFor(long deviceIdHi, long deviceIdLo, int value, int mode) {
        // Same bit-8 adjustment as subscribe, applied to one device.
        subscribe1(nativeHandle, deviceIdHi, deviceIdLo, adjustSubscriptionFlags(value, mode), mode);
    }

    @Override
    public final void setLongPressDurationFor(long deviceIdHi, long deviceIdLo, long value) {
        setLongPressDuration1(nativeHandle, deviceIdHi, deviceIdLo, value);
    }

    @Override
    public final void enableMultipleTapDelayFor(long deviceIdHi, long deviceIdLo, boolean value) {
        enableMultipleTapDelay1(nativeHandle, deviceIdHi, deviceIdLo, value);
    }

    @Override
    public final void setRightMenu(RightMenu menu) throws RemoteException {
        // Kept only in the settings; nothing is sent to native code from here.
        getSettings().setRightMenu(menu);
    }

    public final void setManager(SbrcManager sbrcManager) {
        clients.sbrcManager = sbrcManager;
    }

    public final void setSettings(ServiceClientFactory factory) {
        // Installs the factory that getSettings casts back to ServiceClientFactory. It must be set
        // before initialize, because initialize ends by calling attach on it.
        clients.setClientFactory(factory);
    }

    @Override
    public final void setLabel(String serviceLabel) {
        // Nothing.
    }

    public final void installAppResult2(UUID deviceId, int requestCode, int result, long downloaded, long total, byte status) {
        // Splits the UUID into its most and least significant halves, the form every per-device
        // native call takes.
        installAppResult(nativeHandle, deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), requestCode, result, downloaded, total, status);
    }

    @Override
    public final void enableMultipleTapDelay(boolean value) {
        enableMultipleTapDelay(nativeHandle, value);
    }

    @Override
    public final void setIcon(byte[] imageData) {
        setIcon(nativeHandle, imageData);
    }

    protected abstract void reportReceivedText(long deviceIdHi, long deviceIdLo, String text);
    protected abstract void reportGetAppIcon(long deviceIdHi, long deviceIdLo, int requestCode, String url, short kbytes);
    protected abstract void reportListApps(long deviceIdHi, long deviceIdLo, int requestCode, int userData);
    protected abstract void reportUninstallApp(long deviceIdHi, long deviceIdLo, int requestCode, String vendorId);
    protected abstract void reportInstallApp(long deviceIdHi, long deviceIdLo, int requestCode, String packageName, int versionCode, String url, String versionName, byte[] executableHash);
    protected abstract void reportStartApp(long deviceIdHi, long deviceIdLo, int requestCode, String appId);
    protected abstract void reportScreenshot(long deviceIdHi, long deviceIdLo, int requestCode);
    protected abstract void reportSetName(String name);
    protected abstract void reportMedia(long deviceIdHi, long deviceIdLo, int requestCode, String imageUrl);
    protected abstract void reportCancelInstallApp(long deviceIdHi, long deviceIdLo, int requestCode, String appId);

    public abstract Context getContext();
    /**
     * Receives any callback whose Binder call threw RemoteException in the report handlers or
     * during reply delivery.
     */
    public abstract void handleDeadClient(SbrcServiceCallback callback);

    protected void reportDestroyed() {
    }

    /// Lifecycle management ///
    public final void initialize() {
        // Re-entry guard: a nonzero handle means a session already exists, so a second call
        // returns at once. After release resets the handle, a new call builds a fresh session.
        if (nativeHandle != 0)
            return; // Already exists.

        copyGitCommit();
        // The handle is created before the native setup calls below because each of them takes it.
        nativeHandle = create();
        Context context = getContext();

        final Display defaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size. The three values are kept in one array, so
        // the same numbers go to native metadata and to attach.
        defaultDisplay.getRealMetrics(displayMetrics);

        final int[] screenGeometry = {displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi};

        // Platform is passed as 0 here, together with the brand constant and the service version.
        setMetadata(nativeHandle, screenGeometry[0], screenGeometry[1], screenGeometry[2], (byte)0, Brands.kCurrent, ServiceVersion.MAJOR, ServiceVersion.MINOR);
        // Before publishing, the native subscription is reset to just bit 8; applySettings resets
        // it to the settings' full event mask instead.
        subscribe(nativeHandle, 8, SubscriptionAction.kReset.ordinal());
        // Publishing comes last among the native steps, after the metadata and subscription are in
        // place.
        publish(nativeHandle, getServiceName());

        // The overlay and its window manager come from the application context rather than the
        // context getContext returned.
        Context appContext = context.getApplicationContext();
        WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        FrameLayout overlay = new FrameLayout(appContext);

        // Full-screen overlay that never takes focus or touches; hardware acceleration is skipped on Skyworth models.
        int overlayFlags = Build.MODEL.contains("Skyworth") ? (
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) : (
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // A system alert window is used when the permission is granted, otherwise a toast window.
        int windowType = appContext.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED
                ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                : WindowManager.LayoutParams.TYPE_TOAST
                ;
        // MATCH_PARENT in both directions with a TRANSLUCENT pixel format gives a full-size,
        // see-through window.
        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                overlayFlags,
                PixelFormat.TRANSLUCENT);
        overlayParams.setTitle("HexLink Control Window");
        // The window is added before the settings attach to it, receiving the overlay and the same
        // geometry sent to native code.
        wm.addView(overlay, overlayParams);

        getSettings().attach(this, overlay, screenGeometry);
    }

    protected final void reportDisconnect(long deviceIdHi, long deviceIdLo, int reason) {
        // The default callback hears of the disconnect first, while the registry still holds the
        // client. Only afterwards is the entry removed, with the int reason converted by
        // DisconnectReason.valueOf.
        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onDisconnect(deviceIdHi, deviceIdLo, reason);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
        final UUID deviceId = new UUID(deviceIdHi, deviceIdLo);
        Log.d(logTag, "Client disconnected: " + deviceId + " (reason=" + reason + ")");
        clients.disconnect(deviceId, DisconnectReason.valueOf(reason));
    }

    protected final void reportConnect(long deviceIdHi, long deviceIdLo, long identityIdHi, long identityIdLo, String identityName) {
        final UUID deviceId = new UUID(deviceIdHi, deviceIdLo);
        Log.d(logTag, "Client connected: " + deviceId);
        final UUID identityId = new UUID(identityIdHi, identityIdLo);
        Identity newIdentity = new Identity(deviceId, identityId, identityName);
        // The order is the reverse of reportDisconnect: the registry gets the new Identity before
        // the default callback is told, so the device is already registered when onConnect runs.
        clients.connect(newIdentity);
        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onConnect(deviceIdHi, deviceIdLo, identityIdHi, identityIdLo, identityName);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    protected final void reportIdentityUpdate(long deviceIdHi, long deviceIdLo, long identityIdHi, long identityIdLo, String identityName) {
        final UUID deviceId = new UUID(deviceIdHi, deviceIdLo);
        final UUID identityId = new UUID(identityIdHi, identityIdLo);
        // The registry's identity is updated first, then the default callback is told, in the same
        // order as reportConnect.
        clients.updateIdentity(deviceId, identityId, identityName);
        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onIdentityUpdate(deviceIdHi, deviceIdLo, identityIdHi, identityIdLo, identityName);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    protected final void reportButtonPress(long deviceIdHi, long deviceIdLo, byte button) {
        // The button byte is mapped through KeyCode.fromCode and goes only to the matched client.
        // There is no default-callback path, so an unknown device just produces the log line in
        // findClient.
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null)
            client.handleClientKey(KeyCode.fromCode(button));
    }

    /**
     * This pattern is shared by every gesture handler below. The client gets the event only when
     * its bit is set in the settings' event mask; for taps that bit is 2. If the client
     * consumes events, the default callback is skipped, and this check runs even when the bit was
     * clear.
     */
    protected final void reportTap(long deviceIdHi, long deviceIdLo, int tapsCount, int fingersCount) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if ((factory.getEventMask() & 2) != 0) {
                TapEvent payload = TapEvent.alloc();
                payload.deviceId = new UUID(deviceIdHi, deviceIdLo);
                payload.tapsCount = tapsCount;
                payload.fingersCount = fingersCount;
                client.onTap(payload);
                // The payload is filled, passed to onTap, and returned through recycle as soon as
                // onTap returns.
                payload.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        // Reached when the device is unknown or its client does not consume events.
        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onTap(deviceIdHi, deviceIdLo, tapsCount, fingersCount);
            } catch(RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Follows the pattern described at reportTap with mask bit 8. The state is converted with
     * PanState.valueOf for the client, while the default callback gets the raw int.
     */
    protected void reportPan(long deviceIdHi, long deviceIdLo, float x, float y, float dx, float dy, float relX, float relY, int fingerId, int fingersCount, int state) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if ((factory.getEventMask() & 8) != 0) {
                PanEvent payload = PanEvent.alloc();
                payload.deviceId = new UUID(deviceIdHi, deviceIdLo);
                payload.x = x;
                payload.y = y;
                payload.dx = dx;
                payload.dy = dy;
                payload.relX = relX;
                payload.relY = relY;
                payload.fingerId = fingerId;
                payload.fingersCount = fingersCount;
                payload.state = PanState.valueOf(state);
                client.onPan(payload);
                payload.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onPan(deviceIdHi, deviceIdLo, x, y, dx, dy, relX, relY, fingerId, fingersCount, state);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Same pattern with mask bit 0x20. The swipe state is also converted through PanState.valueOf
     * for the client only.
     */
    protected void reportSwipe(long deviceIdHi, long deviceIdLo, int tapsCount, int fingersCount, float angle, int state) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if ((factory.getEventMask() & 0x20) != 0) {
                SwipeEvent payload = SwipeEvent.alloc();
                payload.deviceId = new UUID(deviceIdHi, deviceIdLo);
                payload.tapsCount = tapsCount;
                payload.fingersCount = fingersCount;
                payload.angle = angle;
                payload.state = PanState.valueOf(state);
                client.onSwipe(payload);
                payload.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onSwipe(deviceIdHi, deviceIdLo, tapsCount, fingersCount, angle, state);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Same pattern with mask bit 0x100; the payload carries the taps and fingers counts.
     */
    protected final void reportLongPress(long deviceIdHi, long deviceIdLo, int tapsCount, int fingersCount) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if ((factory.getEventMask() & 0x100) != 0) {
                LongPressEvent payload = LongPressEvent.alloc();
                payload.deviceId = new UUID(deviceIdHi, deviceIdLo);
                payload.tapsCount = tapsCount;
                payload.fingersCount = fingersCount;
                client.onLongPress(payload);
                payload.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onLongPress(deviceIdHi, deviceIdLo, tapsCount, fingersCount);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Same pattern with mask bit 0x40. The from and to edges become Edge values for the client,
     * while the default callback receives the raw ints.
     */
    protected void reportEdgeSwipe(long deviceIdHi, long deviceIdLo, int from, int to) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if ((factory.getEventMask() & 0x40) != 0) {
                EdgeSwipeEvent payload = EdgeSwipeEvent.alloc();
                payload.deviceId = new UUID(deviceIdHi, deviceIdLo);
                payload.fromEdge = Edge.valueOf(from);
                payload.toEdge = Edge.valueOf(to);
                client.onEdgeSwipe(payload);
                payload.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onEdgeSwipe(deviceIdHi, deviceIdLo, from, to);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Same pattern with mask bit 0x400. The integer position and radii pass unchanged, and the
     * state goes through PanState.valueOf.
     */
    protected final void reportTransform(long deviceIdHi, long deviceIdLo, int x, int y, float angle, int shortRadius, int longRadius, int fingersCount, int state) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if ((factory.getEventMask() & 0x400) != 0) {
                TransformEvent payload = TransformEvent.alloc();
                payload.deviceId = new UUID(deviceIdHi, deviceIdLo);
                payload.x = x;
                payload.y = y;
                payload.angle = angle;
                payload.shortRadius = shortRadius;
                payload.longRadius = longRadius;
                payload.fingersCount = fingersCount;
                payload.state = PanState.valueOf(state);
                client.onTransform(payload);
                payload.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onTransform(deviceIdHi, deviceIdLo, x, y, angle, shortRadius, longRadius, fingersCount, state);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Same pattern with mask bit 0x10; the payload carries only the device id.
     */
    protected void reportShake(long deviceIdHi, long deviceIdLo) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if ((factory.getEventMask() & 0x10) != 0) {
                ShakeEvent payload = ShakeEvent.alloc();
                payload.deviceId = new UUID(deviceIdHi, deviceIdLo);
                client.onShake(payload);
                payload.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onShake(deviceIdHi, deviceIdLo);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Same pattern with mask bit 0x80, passing the three axis values unchanged.
     */
    protected final void reportAccelerometer(long deviceIdHi, long deviceIdLo, float x, float y, float z) {
        final ServiceClientFactory factory = getSettings();

        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if (((factory.getEventMask() & 0x80) != 0)) {
                AccelerometerEvent accelerometerEvent = AccelerometerEvent.alloc();
                accelerometerEvent.deviceId = new UUID(deviceIdHi, deviceIdLo);
                accelerometerEvent.x = x;
                accelerometerEvent.y = y;
                accelerometerEvent.z = z;
                client.onAccelerometer(accelerometerEvent);
                accelerometerEvent.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onAccelerometer(deviceIdHi, deviceIdLo, x, y, z);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    /**
     * Same pattern with mask bit 0x200. The availableData byte reaches both the client payload and
     * the default callback unchanged.
     */
    protected final void reportMotion(long deviceIdHi, long deviceIdLo, float accelerationX, float accelerationY, float accelerationZ,
                                float gravityX, float gravityY, float gravityZ,
                                float magneticFieldX, float magneticFieldY, float magneticFieldZ,
                                float angularVelocityX, float angularVelocityY, float angularVelocityZ,
                                float orientationX, float orientationY, float orientationZ, float orientationW, byte availableData) {
        final ServiceClientFactory factory = getSettings();
        MiniServiceClient client = findClient(deviceIdHi, deviceIdLo);
        if (client != null) {
            MiniServiceClient.onReset();
            if (((factory.getEventMask() & 0x200) != 0)) {
                MotionEvent motionEvent = MotionEvent.alloc();
                motionEvent.deviceId = new UUID(deviceIdHi, deviceIdLo);
                motionEvent.accelerationX = accelerationX;
                motionEvent.accelerationY = accelerationY;
                motionEvent.accelerationZ = accelerationZ;
                motionEvent.gravityX = gravityX;
                motionEvent.gravityY = gravityY;
                motionEvent.gravityZ = gravityZ;
                motionEvent.magneticFieldX = magneticFieldX;
                motionEvent.magneticFieldY = magneticFieldY;
                motionEvent.magneticFieldZ = magneticFieldZ;
                motionEvent.angularVelocityX = angularVelocityX;
                motionEvent.angularVelocityY = angularVelocityY;
                motionEvent.angularVelocityZ = angularVelocityZ;
                motionEvent.orientationX = orientationX;
                motionEvent.orientationY = orientationY;
                motionEvent.orientationZ = orientationZ;
                motionEvent.orientationW = orientationW;
                motionEvent.availableData = availableData;
                client.onMotion(motionEvent);
                motionEvent.recycle();
            }
            if (client.consumesEvents())
                return;
        }

        SbrcServiceCallback defaultClient = getDefaultClient();
        if (defaultClient != null) {
            try {
                defaultClient.onMotion(deviceIdHi, deviceIdLo, accelerationX, accelerationY, accelerationZ, gravityX, gravityY, gravityZ, magneticFieldX, magneticFieldY, magneticFieldZ, angularVelocityX, angularVelocityY, angularVelocityZ, orientationX, orientationY, orientationZ, orientationW, availableData);
            } catch (RemoteException e) {
                handleDeadClient(defaultClient);
            }
        }
    }

    public final void reportAsyncResponse(int requestCode, int errorCode, int argument, byte[] reportData, long deviceIdHi, long deviceIdLo) {
        // Delivers a native reply to the callback stored under requestCode, or to the default
        // client when none is stored.
        SbrcServiceCallback callback;
        // Binder threads register callbacks while native replies arrive on another thread.
        synchronized (pendingReplies) {
            callback = pendingReplies.get(requestCode);
        }
        // replyCode keeps the original stored key. It becomes -1 on fallback, so no entry is
        // removed later.
        int replyCode = requestCode;
        if (callback == null) {
            callback = getDefaultClient();
            replyCode = -1;
        }

        final ServiceClientFactory settings = getSettings();
        // The settings may rewrite the code based on the error code. A negative result drops the
        // reply and leaves any stored callback in place. For example, stored code 5 rewritten to 7
        // is delivered as 7, while key 5 is the one removed.
        requestCode = settings.adjustValue(this, requestCode, errorCode);
        if (requestCode >= 0) {
            if (replyCode >= 0) {
                synchronized (pendingReplies) {
                    pendingReplies.delete(replyCode);
                }
            }
            if (callback != null) {
                try {
                    callback.onAsyncResponse(requestCode, errorCode, argument, reportData, deviceIdHi, deviceIdLo);
                } catch (RemoteException e) {
                    handleDeadClient(callback);
                }
            }
        }
    }

    public final void reportInputText(int requestCode, int errorCode, int argument, InputTextInfo reportData, long deviceIdHi, long deviceIdLo) {
        // Unlike reportAsyncResponse, the code is not passed through the settings. The stored
        // entry is removed only on a nonzero error code, in the same lock as the read, so a
        // callback stays registered across successful reports under the same code.
        SbrcServiceCallback callback;
        synchronized (pendingReplies) {
            callback = pendingReplies.get(requestCode);
            if (errorCode != 0)
                pendingReplies.delete(requestCode);
        }
        // Without a stored callback, the report goes to the default client; if that is null too,
        // it is dropped.
        if (callback == null)
            callback = getDefaultClient();

        if (callback != null) {
            try {
                callback.onInputText(requestCode, errorCode, argument, reportData, deviceIdHi, deviceIdLo);
            } catch (RemoteException e) {
                handleDeadClient(callback);
            }
        }
    }

    protected final void enableNetworkTraffic2(boolean value) {
        // Gives subclasses the session-wide toggle, which is not part of the Binder interface.
        enableNetworkTraffic(nativeHandle, value);
    }

    public final void release() {
        destroy(nativeHandle);
        // Zeroing after destroy lets the guard in initialize create a fresh session on its next
        // call.
        nativeHandle = 0;
    }

    public final ServiceClientFactory getSettings() {
        // Returns whatever factory setSettings installed in the registry, cast back to
        // ServiceClientFactory.
        return (ServiceClientFactory) clients.clientFactory;
    }

    protected final byte[] saveState() {
        // The blob is taken first; then the native subscription is reset to the settings' event
        // mask and the factory preload runs.
        byte[] result = saveStates(nativeHandle);
        applySettings();
        return result;
    }

    public final void applySettings() {
        final ServiceClientFactory settings = getSettings();

        // The event mask serves two purposes. It is the native subscription set here, and
        // it is the filter the report handlers use to decide which events reach a client.
        final int eventMask = settings.getEventMask();
        // kReset replaces the whole native subscription with eventMask, and unlike subscribe, bit
        // 8 is not adjusted. A mask of 0x22, for example, is the tap bit 2 plus the swipe bit 0x20
        // that the handlers test.
        subscribe(nativeHandle, eventMask, SubscriptionAction.kReset.ordinal());

        // Static preload, run after the subscription reset on each call.
        ServiceClientFactory.preload();
    }

    protected final void asyncResult2(long deviceIdHi, long deviceIdLo, int requestCode) {
        // Answers the request by passing AsyncRequest.kUnsupported in the expectedVersion slot of
        // the native result call.
        asyncResult(nativeHandle, deviceIdHi, deviceIdLo, requestCode, AsyncRequest.kUnsupported);
    }

    @Override
    public void disconnect(long deviceIdHi, long deviceIdLo) throws RemoteException {
        disconnect(nativeHandle, deviceIdHi, deviceIdLo);
    }

    @Override
    public int getVersion(long deviceIdHi, long deviceIdLo) throws RemoteException {
        // The device queries return native results unchanged. No registry lookup is made, so an
        // unknown device is not logged.
        return getVersion(nativeHandle, deviceIdHi, deviceIdLo);
    }

    @Override
    public String getFeatures(long deviceIdHi, long deviceIdLo) throws RemoteException {
        return getFeatures(nativeHandle, deviceIdHi, deviceIdLo);
    }

    @Override
    public int getScreenSize(long deviceIdHi, long deviceIdLo) throws RemoteException {
        return getScreenSize(nativeHandle, deviceIdHi, deviceIdLo);
    }

    @Override
    public int getPlatform(long deviceIdHi, long deviceIdLo) throws RemoteException {
        return getPlatform(nativeHandle, deviceIdHi, deviceIdLo);
    }

    @Override
    public void endInputText(long deviceIdHi, long deviceIdLo, int requestCode) {
        endInputText(nativeHandle, deviceIdHi, deviceIdLo, requestCode);
    }

    /**
     * Fallback callback for device events and for replies with no stored callback. Every use here
     * checks it for null before calling it.
     */
    protected abstract SbrcServiceCallback getDefaultClient();
}
