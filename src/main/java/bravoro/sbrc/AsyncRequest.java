/*
 * Base for a one-shot request to a peer device. A subclass inside this package issues the remote
 * call through sendRequest. The outcome comes back through onResult as one of the k-prefixed
 * result codes plus a typed payload.
 */
package bravoro.sbrc;

import android.os.RemoteException;

import java.util.UUID;

@SDKExported
public abstract class AsyncRequest<T> {
    /**
     * Subclasses receive the outcome here; result is one of the codes declared below, where kOk is
     * 0.
     */
    protected abstract void onResult(int result, T data);

    /**
     * Package-private, so only subclasses inside bravoro.sbrc can implement it and become concrete.
     */
    abstract int sendRequest(long deviceIdMsb, long deviceIdLsb, long timeout, SbrcService service, SbrcServiceCallback callback) throws RemoteException;

    /**
     * By default a request is not retried; a subclass overrides this to return true.
     */
    boolean canRetry() {
        return false;
    }

    /**
     * Forwards to the two-argument onResult, discarding the manager and the target device id.
     * Override this overload when the handler has to know which device answered.
     */
    protected void onResult(SbrcManager manager, UUID target, int result, T data) {
        onResult(result, data);
    }

    /**
     * Codes 0 to 13 are the general outcomes. The remaining codes are grouped by hundreds from 400
     * up and do not continue that range.
     */
    public static final int kOk = 0;
    public static final int kTimeout = 1;
    public static final int kDisconnected = 2;
    public static final int kUnsupported = 3;
    public static final int kCanceled = 4;
    public static final int kUnauthorized = 5;
    public static final int kNoInternet = 6;
    public static final int kTooLarge = 7;
    public static final int kUnrecognized = 8;
    public static final int kNoSuchPeer = 9;
    public static final int kUnknown = 10;
    public static final int kBlocked = 11;
    public static final int kDestroyed = 12;
    public static final int kInvalid = 13;
    public static final int kWeChatNotInstalled = 800;
    public static final int kPaymentError = 400;
    @Deprecated
    public static final int kProductBought = 402;
    @Deprecated
    public static final int kProductNotFound = 404;
    public static final int kAlreadyInstalled = 1200;
    public static final int kApplicationNotFound = 1201;
    public static final int kCannotCancelDownload = 1202;
}
