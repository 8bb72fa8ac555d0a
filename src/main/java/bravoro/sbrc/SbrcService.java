/*
 * Carries calls from an application to the SBRC service over Android Binder. A caller gets an
 * SbrcService from Stub.asInterface. Inside the service's own process that is the Stub object
 * itself. Elsewhere it is a Proxy that packs each argument into a Parcel behind the interface
 * token, makes a blocking transact with the method's transaction code, and reads back first the
 * exception status and then any result. On the service side, Stub.onTransact checks the token,
 * unpacks the same values in the same order and calls the abstract method the service implements.
 * The transaction codes and the field order of every call form one contract that both processes
 * must share exactly.
 */
package bravoro.sbrc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface of the SBRC service, which an application binds through {@link SbrcManager}.
 * Device ids go as two longs, the most and least significant halves of a UUID.
 */
public interface SbrcService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements SbrcService {

        /**
         * Client side of the service binder. Every call waits for the reply, which carries the
         * result or the exception the remote side reported.
         */
        private static final class Proxy implements SbrcService {
            /**
             * The service's binder as passed to asInterface. Every proxy call transacts on it, and
             * asBinder hands it back out.
             */
            private IBinder remote;

            /**
             * Only asInterface builds a Proxy, after it has ruled out a null binder and a local
             * object, so remote here is a non-null binder of another process.
             */
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Writes the token, then the two id halves, the timeout, width, height and corner
             * radius. The TRANSACTION_requestAvatarNoCallback case of onTransact reads them in
             * that same order. Swapping any two writes here without changing that case would make
             * the service read a width as a height, or a timeout as an id half.
             */
            public int requestAvatarNoCallback(long deviceIdHi, long deviceIdLo, long timeout, int width, int height, int cornerRadius) throws RemoteException {
                // Both parcels come from the system pool. The finally block gives them back
                // whether the call returns, throws a RemoteException or fails in readException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token goes first in every call, because enforceInterface on the
                    // receiving side reads it before anything else and rejects a parcel whose
                    // descriptor differs.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timeout);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    _data.writeInt(cornerRadius);
                    // Flags 0 makes this a two-way call: the thread blocks until the service has
                    // run the method and filled the reply. If the service process has died,
                    // transact throws a RemoteException instead of returning.
                    remote.transact(TRANSACTION_requestAvatarNoCallback, _data, _reply, 0);
                    // Reads the status the stub wrote with writeNoException, or rethrows the
                    // exception the service reported. It must come before readInt, because the
                    // status sits ahead of the result in the reply.
                    _reply.readException();
                    // The int the service method returned. The interface comment reads it as a
                    // request code or a negated error code, so a caller tells them apart by sign.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The result is copied into a local before the finally block recycles the reply,
                // so it stays valid after both parcels are back in the pool.
                return _result;
            }

            /**
             * Same layout as requestAvatarNoCallback up to the timeout, then share type, width,
             * height and the data bytes. The bytes go last, where the stub reads them with
             * createByteArray.
             */
            public int requestShareNoCallback(long deviceIdHi, long deviceIdLo, long timeout, int shareType, int width, int height, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timeout);
                    _data.writeInt(shareType);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // writeByteArray writes the length and then the bytes. A null array is written
                    // as length -1, and createByteArray turns that back into null on the service
                    // side. An empty array arrives as an empty array, not as null.
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_requestShareNoCallback, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Differs from requestAvatarNoCallback only in the callback binder written straight
             * after the token. The service can then answer this request through that callback
             * rather than through one registered earlier.
             */
            public int requestAvatar(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int width, int height, int cornerRadius) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing here. What the
                    // service does with a request that has no callback is up to its
                    // implementation.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timeout);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    _data.writeInt(cornerRadius);
                    remote.transact(TRANSACTION_requestAvatar, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The callback variant of requestShareNoCallback: the callback binder comes first,
             * then the same fields in the same order as that call.
             */
            public int requestShare(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int shareType, int width, int height, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timeout);
                    _data.writeInt(shareType);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // Sent as the last field, as in requestShareNoCallback, so the
                    // TRANSACTION_requestShare case reads the array only after all fixed-size
                    // fields.
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_requestShare, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * After the callback and id come the timeout, the input type and the initial selection
             * start as an int. The two strings follow, initial text before hint. writeString keeps
             * null distinct from an empty string, so either may be null.
             */
            public int requestStartInputText(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int inputType, int initialSelStart, String initialText, String inputHint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timeout);
                    _data.writeInt(inputType);
                    _data.writeInt(initialSelStart);
                    _data.writeString(initialText);
                    _data.writeString(inputHint);
                    remote.transact(TRANSACTION_requestStartInputText, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes three longs (timestamp, app id, payment id), then the token cost as an int
             * and the order text. A long and an int take different room in the parcel, so changing
             * their order here alone would shift every later field on the service side.
             */
            public int computeSessionScoreExtended(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, long appId, long paymentId, int paymentTokenCost, String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timestamp);
                    _data.writeLong(appId);
                    _data.writeLong(paymentId);
                    _data.writeInt(paymentTokenCost);
                    // The order text is the only string and comes last. A null orderInfo arrives
                    // as null through readString.
                    _data.writeString(orderInfo);
                    remote.transact(TRANSACTION_computeSessionScoreExtended, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A shorter relative of computeSessionScoreExtended: callback, id halves, timestamp
             * and order text, with no app id, payment id or cost.
             */
            public int computeSessionResult(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timestamp);
                    _data.writeString(orderInfo);
                    remote.transact(TRANSACTION_computeSessionResult, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token, because the call has no arguments. It still waits for the
             * reply and calls readException, so an exception in the service surfaces here as it
             * does for the calls that return values.
             */
            public void vibrate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_vibrate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Six single bytes and then the landscape flag. Parcel stores each byte in a full int
             * slot, and the stub reads them back with readByte in the same order.
             */
            public void setUserInterfaceMode(byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(interact1);
                    _data.writeByte(interact2);
                    _data.writeByte(interact3);
                    _data.writeByte(interact4);
                    _data.writeByte(rows);
                    _data.writeByte(columns);
                    // Parcel has no boolean writer used here, so the flag goes as an int: true
                    // becomes 1, false 0. The stub treats any non-zero value as true.
                    _data.writeInt(landscape ? 1 : 0);
                    remote.transact(TRANSACTION_setUserInterfaceMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int after the token. The TRANSACTION_setSwipeDistance case reads it with readInt
             * and passes it straight to the service.
             */
            public void setSwipeDistance(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setSwipeDistance, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints: the event mask first, then the mode. Per the interface comment, the mode
             * is a SubscriptionAction ordinal, so the service and this side must agree on that
             * enum's order.
             */
            public void subscribe(int value, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_subscribe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The duration goes as a long, not an int, and the stub reads it with readLong.
             * Changing the type on one side alone would misread the value.
             */
            public void setLongPressDuration(long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(value);
                    remote.transact(TRANSACTION_setLongPressDuration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The per-device form of vibrate. The only payload is the two id halves, most
             * significant first.
             */
            public void vibrateFor(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_vibrateFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same fields as setUserInterfaceMode, preceded by the two id halves. The id comes
             * first in every per-device call, and the per-device cases of onTransact rely on that.
             */
            public void setUserInterfaceModeFor(long deviceIdHi, long deviceIdLo, byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeByte(interact1);
                    _data.writeByte(interact2);
                    _data.writeByte(interact3);
                    _data.writeByte(interact4);
                    _data.writeByte(rows);
                    _data.writeByte(columns);
                    // The same int encoding of landscape as setUserInterfaceMode: 1 for true, 0
                    // for false.
                    _data.writeInt(landscape ? 1 : 0);
                    remote.transact(TRANSACTION_setUserInterfaceModeFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Id halves, then the distance as an int, matching the TRANSACTION_setSwipeDistanceFor
             * case.
             */
            public void setSwipeDistanceFor(long deviceIdHi, long deviceIdLo, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setSwipeDistanceFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Id halves, then mask and mode in the same order as subscribe.
             */
            public void subscribeFor(long deviceIdHi, long deviceIdLo, int value, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(value);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_subscribeFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Id halves, then the duration as a long. All three values are longs here, so only
             * their order separates device id from duration.
             */
            public void setLongPressDurationFor(long deviceIdHi, long deviceIdLo, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(value);
                    remote.transact(TRANSACTION_setLongPressDurationFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Id halves, then the flag encoded as 1 or 0.
             */
            public void enableMultipleTapDelayFor(long deviceIdHi, long deviceIdLo, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(TRANSACTION_enableMultipleTapDelayFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The only proxy call that sends a Parcelable object. The marker written below lets a
             * null menu and a real one share one transaction.
             */
            public void setRightMenu(RightMenu menu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A 1 or 0 marker comes before the menu, so a null menu arrives as null.
                    if (menu != null) {
                        _data.writeInt(1);
                        // RightMenu writes its own fields after the marker. The stub reads them
                        // back through RightMenu.CREATOR, so writeToParcel and the creator's reads
                        // must stay in step. Flags 0 means the menu is not being written as a
                        // return value.
                        menu.writeToParcel(_data, 0);
                    } else
                        _data.writeInt(0);
                    remote.transact(TRANSACTION_setRightMenu, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The label goes as a single string. A null label arrives at the service as null.
             */
            public void setLabel(String serviceLabel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceLabel);
                    remote.transact(TRANSACTION_setLabel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The all-devices form of enableMultipleTapDelayFor. The flag goes as 1 or 0 with no
             * device id.
             */
            public void enableMultipleTapDelay(boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(TRANSACTION_enableMultipleTapDelay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The image bytes are passed through unchanged; this call does not look at their
             * format. A null array goes as length -1 and comes back as null.
             */
            public void setIcon(byte[] imageData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(imageData);
                    remote.transact(TRANSACTION_setIcon, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the two id halves. The result the service reports is its own; here only a
             * thrown exception signals failure.
             */
            public void disconnect(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Id halves out, one int back. The int is read only after readException has confirmed
             * there was no remote exception.
             */
            public int getVersion(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The reply holds one string, which per the interface comment is JSON. readString
             * yields null if the service returned null, so callers have to handle that before
             * parsing.
             */
            public String getFeatures(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getFeatures, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The size comes back packed into one int as (width << 16) | height. For example 1920
             * by 1080 gives 1920 * 65536 + 1080 = 125830200. Unpacking with value >>> 16 gives
             * 1920 and value & 0xFFFF gives 1080. Each side therefore fits in 16 bits.
             */
            public int getScreenSize(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getScreenSize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Id halves out, one int back. The meaning of the platform code is set by the service,
             * not by this proxy.
             */
            public int getPlatform(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getPlatform, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Id halves, then the request code as an int. No result comes back; only an exception
             * from the service would surface.
             */
            public void endInputText(long deviceIdHi, long deviceIdLo, int requestCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(requestCode);
                    remote.transact(TRANSACTION_endInputText, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The callback binder is the only argument. The reply carries an array of identities
             * read through Identity.CREATOR.
             */
            public Identity[] getIdentities(SbrcServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Identity[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getIdentities, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArray reads a length and then one Identity per slot. A length of
                    // -1, which writeTypedArray writes for a null array, gives null here, so the
                    // caller may receive null rather than an empty array.
                    _result = _reply.createTypedArray(Identity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * outCount is both an input and an output. Its length tells the service how many ints
             * to fill, and the filled values are copied back into the same array. The array must
             * not be null, because its length is read before any transact.
             */
            public Identity[] getIdentitiesFor(SbrcServiceCallback callback, int[] outCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Identity[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Only the length goes out; the remote side fills the array in the reply.
                    _data.writeInt(outCount.length);
                    // Blocks until the service has filled both the identity array and the int
                    // array in the reply.
                    remote.transact(TRANSACTION_getIdentitiesFor, _data, _reply, 0);
                    _reply.readException();
                    // The identities come first in the reply and the int array second. The stub
                    // writes them in that order, so these two reads cannot be swapped.
                    _result = _reply.createTypedArray(Identity.CREATOR);
                    // readIntArray copies the ints into the caller's array instead of making a new
                    // one. The stub allocated its array with the length sent above, so the two
                    // lengths agree and every slot is overwritten.
                    _reply.readIntArray(outCount);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Only the callback binder is sent. The service matches it against the one registered
             * through getIdentities or getIdentitiesFor.
             */
            public void unregisterCallback(SbrcServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // If a proxy to the callback is passed, asBinder yields the underlying binder,
                    // so the service sees the same binder it got at registration.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder, so the proxy can itself be written into another
             * parcel or compared with a binder from elsewhere.
             */
            public IBinder asBinder() {
                return remote;
            }
        }

        /**
         * Must match on both sides, because enforceInterface checks it on every incoming call.
         */
        static final String DESCRIPTOR = "bravoro.sbrc.ISbrcService"; // $NON-NLS-1$

        /**
         * Cast an IBinder object into an ISbrcService interface,
         * generating a proxy if needed.
         */
        public static SbrcService asInterface(IBinder obj) {
            // A null binder gives a null interface, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only if one was attached under this descriptor
            // in this process, as the Stub constructor does. For a binder from another process it
            // returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check makes sure the local object really implements SbrcService
            // before the cast. Direct calls then skip parcelling and transact altogether.
            if (((iin != null) && (iin instanceof SbrcService))) { return (SbrcService) iin; }
            // Any other binder is taken to be the remote service. A new proxy is built on each
            // call; it holds only the binder, so two proxies for one binder behave the same.
            return new Stub.Proxy(obj);
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface can find it.
            // In-process callers then skip parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub is itself the Binder, so it returns itself. That is what writeStrongBinder
         * sends when a stub is passed to another process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by transaction code. Each case must read exactly what the proxy wrote, in the
         * same order and types.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Known codes are handled in the cases below and return true once the reply is
            // written. Only unknown codes fall through past the switch.
            switch (code) {
                // Answers the standard descriptor query without enforceInterface, because such a
                // query carries no interface token. The reply holds only the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestAvatarNoCallback: {
                    // enforceInterface reads the token the proxy wrote first and throws a
                    // SecurityException if it is not DESCRIPTOR. Nothing after it runs for a
                    // mismatched parcel.
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timeout = data.readLong();
                    int width = data.readInt();
                    int height = data.readInt();
                    int cornerRadius = data.readInt();
                    // Runs the service's implementation on the binder thread that received the
                    // transaction. Only its int result is written back.
                    int _result = this.requestAvatarNoCallback(deviceIdHi, deviceIdLo, timeout, width, height, cornerRadius);
                    // The status goes in before the result, mirroring the proxy, which calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_requestShareNoCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timeout = data.readLong();
                    int shareType = data.readInt();
                    int width = data.readInt();
                    int height = data.readInt();
                    // createByteArray returns null for the length -1 the proxy writes for a null
                    // array, so the service method can receive null data.
                    byte[] shareData = data.createByteArray();
                    int _result = this.requestShareNoCallback(deviceIdHi, deviceIdLo, timeout, shareType, width, height, shareData);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_requestAvatar: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder is turned back into an interface. For a caller in
                    // another process this gives a proxy through which the service can call back
                    // into the caller.
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timeout = data.readLong();
                    int width = data.readInt();
                    int height = data.readInt();
                    int cornerRadius = data.readInt();
                    // Reads the same six values as the requestAvatarNoCallback case, after the
                    // callback. It passes them in the proxy's order.
                    int _result = this.requestAvatar(callback, deviceIdHi, deviceIdLo, timeout, width, height, cornerRadius);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_requestShare: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timeout = data.readLong();
                    int shareType = data.readInt();
                    int width = data.readInt();
                    int height = data.readInt();
                    byte[] shareData = data.createByteArray();
                    // The share data is passed on as the array createByteArray built, or as null.
                    int _result = this.requestShare(callback, deviceIdHi, deviceIdLo, timeout, shareType, width, height, shareData);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_requestStartInputText: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timeout = data.readLong();
                    int inputType = data.readInt();
                    int initialSelStart = data.readInt();
                    // The two strings are read with readString in the order written, initial text
                    // first. Either may be null.
                    String initialText = data.readString();
                    String inputHint = data.readString();
                    int _result = this.requestStartInputText(callback, deviceIdHi, deviceIdLo, timeout, inputType, initialSelStart, initialText, inputHint);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_computeSessionScoreExtended: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timestamp = data.readLong();
                    long appId = data.readLong();
                    long paymentId = data.readLong();
                    int paymentTokenCost = data.readInt();
                    // The three longs are read before the int cost and the string, the exact order
                    // of the proxy's writes.
                    String orderInfo = data.readString();
                    int _result = this.computeSessionScoreExtended(callback, deviceIdHi, deviceIdLo, timestamp, appId, paymentId, paymentTokenCost, orderInfo);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_computeSessionResult: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timestamp = data.readLong();
                    String orderInfo = data.readString();
                    // Passes the callback, id, timestamp and order text to the service and returns
                    // its int in the reply.
                    int _result = this.computeSessionResult(callback, deviceIdHi, deviceIdLo, timestamp, orderInfo);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_vibrate: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments to read after the token. The reply holds only the no-exception
                    // status.
                    this.vibrate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserInterfaceMode: {
                    data.enforceInterface(DESCRIPTOR);
                    byte interact1 = data.readByte();
                    byte interact2 = data.readByte();
                    byte interact3 = data.readByte();
                    byte interact4 = data.readByte();
                    byte rows = data.readByte();
                    byte columns = data.readByte();
                    // Any non-zero int counts as true, so the 1 the proxy writes and any other
                    // non-zero value both give landscape.
                    boolean landscape = (data.readInt() != 0);
                    this.setUserInterfaceMode(interact1, interact2, interact3, interact4, rows, columns, landscape);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSwipeDistance: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    // Forwards the distance unchanged; this layer enforces no range on it.
                    this.setSwipeDistance(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    int mode = data.readInt();
                    // Mask and mode reach the service in the order sent. Nothing here checks that
                    // mode is a valid ordinal.
                    this.subscribe(value, mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLongPressDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    long value = data.readLong();
                    // Forwards the long duration unchanged.
                    this.setLongPressDuration(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_vibrateFor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    // Reads only the id halves and passes them on.
                    this.vibrateFor(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserInterfaceModeFor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    byte interact1 = data.readByte();
                    byte interact2 = data.readByte();
                    byte interact3 = data.readByte();
                    byte interact4 = data.readByte();
                    byte rows = data.readByte();
                    byte columns = data.readByte();
                    // Decoded as in the setUserInterfaceMode case, after the two id halves.
                    boolean landscape = (data.readInt() != 0);
                    this.setUserInterfaceModeFor(deviceIdHi, deviceIdLo, interact1, interact2, interact3, interact4, rows, columns, landscape);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSwipeDistanceFor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int value = data.readInt();
                    // Forwards the id and distance unchanged.
                    this.setSwipeDistanceFor(deviceIdHi, deviceIdLo, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeFor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int value = data.readInt();
                    int mode = data.readInt();
                    // Forwards the id, mask and mode.
                    this.subscribeFor(deviceIdHi, deviceIdLo, value, mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLongPressDurationFor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long value = data.readLong();
                    // Forwards the id and the long duration.
                    this.setLongPressDurationFor(deviceIdHi, deviceIdLo, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableMultipleTapDelayFor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    // The flag is decoded as non-zero means true.
                    boolean value = (data.readInt() != 0);
                    this.enableMultipleTapDelayFor(deviceIdHi, deviceIdLo, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRightMenu: {
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 marker gives a null menu. Otherwise RightMenu.CREATOR reads the menu
                    // fields that follow the marker.
                    RightMenu menu = (data.readInt() != 0) ? RightMenu.CREATOR.createFromParcel(data) : null;
                    this.setRightMenu(menu);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLabel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The label may arrive as null if the proxy sent null.
                    String serviceLabel = data.readString();
                    this.setLabel(serviceLabel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableMultipleTapDelay: {
                    data.enforceInterface(DESCRIPTOR);
                    // Decoded as in the per-device form, with no id to read first.
                    boolean value = (data.readInt() != 0);
                    this.enableMultipleTapDelay(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIcon: {
                    data.enforceInterface(DESCRIPTOR);
                    // The image bytes, or null, passed to setIcon as received.
                    byte[] imageData = data.createByteArray();
                    this.setIcon(imageData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    // The reply carries only the status; disconnect has no return value.
                    this.disconnect(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int _result = this.getVersion(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    // The version int follows the status in the reply.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getFeatures: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    String _result = this.getFeatures(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    // writeString accepts a null result and the proxy gets null back.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getScreenSize: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int _result = this.getScreenSize(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    // The packed width and height go back as one int, unchanged from the service.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPlatform: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int _result = this.getPlatform(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    // The platform code goes back as one int.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_endInputText: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int requestCode = data.readInt();
                    // Forwards the id halves and request code to the service.
                    this.endInputText(deviceIdHi, deviceIdLo, requestCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIdentities: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    Identity[] _result = this.getIdentities(callback);
                    reply.writeNoException();
                    // writeTypedArray writes the length and then each Identity. A null result goes
                    // as length -1, which createTypedArray on the proxy side turns back into null.
                    // The flag tells each element it is written as a return value.
                    reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getIdentitiesFor: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    // A fresh array of the length the proxy sent. The service fills it and the
                    // proxy copies it back into the caller's array. A negative length would throw
                    // NegativeArraySizeException, but the proxy always sends a real array length,
                    // which cannot be negative.
                    int[] outCount = new int[data.readInt()];
                    Identity[] _result = this.getIdentitiesFor(callback, outCount);
                    reply.writeNoException();
                    // The identities are written before the int array, the order in which the
                    // proxy reads them.
                    reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeIntArray(outCount);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    // Passes the caller's callback to the service, which works out which
                    // registration to detach.
                    this.unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above are left to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * These codes are the wire contract with the service process, one for each method below.
     */
    static final int TRANSACTION_requestAvatarNoCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order. Proxy and stub both use
     * these constants, so the two processes must be built with the same values.
     */
    static final int TRANSACTION_requestShareNoCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_requestAvatar = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_requestShare = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_requestStartInputText = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_computeSessionScoreExtended = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_computeSessionResult = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_vibrate = (IBinder.FIRST_CALL_TRANSACTION + 7);
    /**
     * FIRST_CALL_TRANSACTION is 1, so this code is 8 above the first call's code, at 9.
     */
    static final int TRANSACTION_setUserInterfaceMode = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setSwipeDistance = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_subscribe = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_setLongPressDuration = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_vibrateFor = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_setUserInterfaceModeFor = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_setSwipeDistanceFor = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_subscribeFor = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setLongPressDurationFor = (IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_enableMultipleTapDelayFor = (IBinder.FIRST_CALL_TRANSACTION + 17);
    /**
     * For example this code is FIRST_CALL_TRANSACTION + 18, which is 19. Inserting a new code
     * before it would shift it to 20, and a peer with the old numbering would then run setLabel's
     * case on a menu parcel.
     */
    static final int TRANSACTION_setRightMenu = (IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_setLabel = (IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_enableMultipleTapDelay = (IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_setIcon = (IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_disconnect = (IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_getFeatures = (IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_getScreenSize = (IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_getPlatform = (IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_endInputText = (IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_getIdentities = (IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_getIdentitiesFor = (IBinder.FIRST_CALL_TRANSACTION + 29);
    /**
     * The last and highest code, FIRST_CALL_TRANSACTION + 30, which is 31. A new method would take
     * the next number here so that the existing codes keep their values.
     */
    static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 30);

    /** Requests an avatar; the reply goes to the callback registered with the service. */
    @Deprecated
    int requestAvatarNoCallback(long deviceIdHi, long deviceIdLo, long timeout, int width, int height, int cornerRadius) throws RemoteException;

    /** Requests a share; the reply goes to the callback registered with the service. */
    @Deprecated
    int requestShareNoCallback(long deviceIdHi, long deviceIdLo, long timeout, int shareType, int width, int height, byte[] data) throws RemoteException;

    /** Requests the avatar of a device. Returns the request code, or a negated error code. */
    int requestAvatar(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int width, int height, int cornerRadius) throws RemoteException;

    /** Requests a device to share the data. Returns the request code, or a negated error code. */
    int requestShare(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int shareType, int width, int height, byte[] data) throws RemoteException;

    /** Starts a text input session on a device. Returns the request code, or a negated error code. */
    int requestStartInputText(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timeout, int inputType, int initialSelStart, String initialText, String inputHint) throws RemoteException;

    /** Asks a device to confirm a payment. Returns the request code, or a negated error code. */
    int computeSessionScoreExtended(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, long appId, long paymentId, int paymentTokenCost, String orderInfo) throws RemoteException;

    /** Sends a payment order to a device. Returns the request code, or a negated error code. */
    int computeSessionResult(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, String orderInfo) throws RemoteException;

    /** Vibrates all devices. */
    void vibrate() throws RemoteException;

    /** Sets the user interface mode of all devices. */
    void setUserInterfaceMode(byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) throws RemoteException;

    /** Sets the swipe distance. */
    void setSwipeDistance(int value) throws RemoteException;

    /** Changes the subscription: an event mask and a SubscriptionAction ordinal. */
    void subscribe(int value, int mode) throws RemoteException;

    /** Sets the long press duration. */
    void setLongPressDuration(long value) throws RemoteException;

    /** Vibrates one device. */
    void vibrateFor(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Sets the user interface mode of one device. */
    void setUserInterfaceModeFor(long deviceIdHi, long deviceIdLo, byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean landscape) throws RemoteException;

    /** Sets the swipe distance of one device. */
    void setSwipeDistanceFor(long deviceIdHi, long deviceIdLo, int value) throws RemoteException;

    /** Changes the subscription of one device: an event mask and a SubscriptionAction ordinal. */
    void subscribeFor(long deviceIdHi, long deviceIdLo, int value, int mode) throws RemoteException;

    /** Sets the long press duration of one device. */
    void setLongPressDurationFor(long deviceIdHi, long deviceIdLo, long value) throws RemoteException;

    /** Enables or disables multiple tap detection for one device. */
    void enableMultipleTapDelayFor(long deviceIdHi, long deviceIdLo, boolean value) throws RemoteException;

    /** Sets the right menu. */
    void setRightMenu(RightMenu menu) throws RemoteException;

    /** Publishes the application's name. */
    void setLabel(String serviceLabel) throws RemoteException;

    /** Enables or disables multiple tap detection. */
    void enableMultipleTapDelay(boolean value) throws RemoteException;

    /** Sets the application's icon. */
    void setIcon(byte[] imageData) throws RemoteException;

    /** Disconnects a device. */
    void disconnect(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the version of a device. */
    int getVersion(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the features of a device as JSON. */
    String getFeatures(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the screen size of a device as {@code (width << 16) | height}. */
    int getScreenSize(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the platform code of a device. */
    int getPlatform(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Ends a text input session. */
    void endInputText(long deviceIdHi, long deviceIdLo, int requestCode) throws RemoteException;

    /** Registers the callback and returns the identities of the connected devices. */
    Identity[] getIdentities(SbrcServiceCallback callback) throws RemoteException;

    /**
     * Registers the callback again after unregisterCallback. The first outCount[0] identities are
     * still present, the rest are gone.
     */
    Identity[] getIdentitiesFor(SbrcServiceCallback callback, int[] outCount) throws RemoteException;

    /** Detaches the callback until getIdentitiesFor. */
    void unregisterCallback(SbrcServiceCallback callback) throws RemoteException;
}
