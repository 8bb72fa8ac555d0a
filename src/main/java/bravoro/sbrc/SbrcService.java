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
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public int computeScore(long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timestamp);
                    _data.writeInt(scoreA);
                    _data.writeInt(scoreB);
                    _data.writeInt(avatarId);
                    remote.transact(TRANSACTION_computeScore, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int computeScoreWithPayload(long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId, byte[] payload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timestamp);
                    _data.writeInt(scoreA);
                    _data.writeInt(scoreB);
                    _data.writeInt(avatarId);
                    _data.writeByteArray(payload);
                    remote.transact(TRANSACTION_computeScoreWithPayload, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int computeSessionScore(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timestamp);
                    _data.writeInt(scoreA);
                    _data.writeInt(scoreB);
                    _data.writeInt(avatarId);
                    remote.transact(TRANSACTION_computeSessionScore, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int computeSessionScoreWithPayload(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId, byte[] payload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timestamp);
                    _data.writeInt(scoreA);
                    _data.writeInt(scoreB);
                    _data.writeInt(avatarId);
                    _data.writeByteArray(payload);
                    remote.transact(TRANSACTION_computeSessionScoreWithPayload, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int computeSessionScoreNamed(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, int inputType, int initialSelStart, String initialText, String inputHint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(timestamp);
                    _data.writeInt(inputType);
                    _data.writeInt(initialSelStart);
                    _data.writeString(initialText);
                    _data.writeString(inputHint);
                    remote.transact(TRANSACTION_computeSessionScoreNamed, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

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

            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setKeyStates(byte menuX, byte menuY, byte keyboardHeight, byte keyboardX, byte keyboardY, byte keyboardType, boolean landscape) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(menuX);
                    _data.writeByte(menuY);
                    _data.writeByte(keyboardHeight);
                    _data.writeByte(keyboardX);
                    _data.writeByte(keyboardY);
                    _data.writeByte(keyboardType);
                    _data.writeInt(landscape ? 1 : 0);
                    remote.transact(TRANSACTION_setKeyStates, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setMode(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setDimensions(int value, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_setDimensions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setDeviceId(long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(value);
                    remote.transact(TRANSACTION_setDeviceId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setRange(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_setRange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setKeyStatesFor(long deviceIdHi, long deviceIdLo, byte menuX, byte menuY, byte keyboardHeight, byte keyboardX, byte keyboardY, byte keyboardType, boolean landscape) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeByte(menuX);
                    _data.writeByte(menuY);
                    _data.writeByte(keyboardHeight);
                    _data.writeByte(keyboardX);
                    _data.writeByte(keyboardY);
                    _data.writeByte(keyboardType);
                    _data.writeInt(landscape ? 1 : 0);
                    remote.transact(TRANSACTION_setKeyStatesFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setLevel(long deviceIdHi, long deviceIdLo, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setRegion(long deviceIdHi, long deviceIdLo, int value, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(value);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_setRegion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setAnchor(long deviceIdHi, long deviceIdLo, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeLong(value);
                    remote.transact(TRANSACTION_setAnchor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setEnabled(long deviceIdHi, long deviceIdLo, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setRightMenu(RightMenu menu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A 1 or 0 marker comes before the menu, so a null menu arrives as null.
                    if (menu != null) {
                        _data.writeInt(1);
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

            public void setActive(boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(TRANSACTION_setActive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setPayload(byte[] imageData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(imageData);
                    remote.transact(TRANSACTION_setPayload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void clearRange(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_clearRange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getCount(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getLabel(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getLabel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int getState(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int getFlags(long deviceIdHi, long deviceIdLo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    remote.transact(TRANSACTION_getFlags, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void clearLevel(long deviceIdHi, long deviceIdLo, int requestCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdHi);
                    _data.writeLong(deviceIdLo);
                    _data.writeInt(requestCode);
                    remote.transact(TRANSACTION_clearLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Identity[] getIdentities(SbrcServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Identity[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getIdentities, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(Identity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public Identity[] getIdentitiesFor(SbrcServiceCallback callback, int[] outCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Identity[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Only the length goes out; the remote side fills the array in the reply.
                    _data.writeInt(outCount.length);
                    remote.transact(TRANSACTION_getIdentitiesFor, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(Identity.CREATOR);
                    _reply.readIntArray(outCount);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void unregisterCallback(SbrcServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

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
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof SbrcService))) { return (SbrcService) iin; }
            return new Stub.Proxy(obj);
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface can find it.
            // In-process callers then skip parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by transaction code. Each case must read exactly what the proxy wrote, in the
         * same order and types.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_computeScore: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timestamp = data.readLong();
                    int scoreA = data.readInt();
                    int scoreB = data.readInt();
                    int avatarId = data.readInt();
                    int _result = this.computeScore(deviceIdHi, deviceIdLo, timestamp, scoreA, scoreB, avatarId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_computeScoreWithPayload: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timestamp = data.readLong();
                    int scoreA = data.readInt();
                    int scoreB = data.readInt();
                    int avatarId = data.readInt();
                    byte[] payload = data.createByteArray();
                    int _result = this.computeScoreWithPayload(deviceIdHi, deviceIdLo, timestamp, scoreA, scoreB, avatarId, payload);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_computeSessionScore: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timestamp = data.readLong();
                    int scoreA = data.readInt();
                    int scoreB = data.readInt();
                    int avatarId = data.readInt();
                    int _result = this.computeSessionScore(callback, deviceIdHi, deviceIdLo, timestamp, scoreA, scoreB, avatarId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_computeSessionScoreWithPayload: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timestamp = data.readLong();
                    int scoreA = data.readInt();
                    int scoreB = data.readInt();
                    int avatarId = data.readInt();
                    byte[] payload = data.createByteArray();
                    int _result = this.computeSessionScoreWithPayload(callback, deviceIdHi, deviceIdLo, timestamp, scoreA, scoreB, avatarId, payload);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_computeSessionScoreNamed: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long timestamp = data.readLong();
                    int inputType = data.readInt();
                    int initialSelStart = data.readInt();
                    String initialText = data.readString();
                    String inputHint = data.readString();
                    int _result = this.computeSessionScoreNamed(callback, deviceIdHi, deviceIdLo, timestamp, inputType, initialSelStart, initialText, inputHint);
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
                    int _result = this.computeSessionResult(callback, deviceIdHi, deviceIdLo, timestamp, orderInfo);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setKeyStates: {
                    data.enforceInterface(DESCRIPTOR);
                    byte menuX = data.readByte();
                    byte menuY = data.readByte();
                    byte keyboardHeight = data.readByte();
                    byte keyboardX = data.readByte();
                    byte keyboardY = data.readByte();
                    byte keyboardType = data.readByte();
                    boolean landscape = (data.readInt() != 0);
                    this.setKeyStates(menuX, menuY, keyboardHeight, keyboardX, keyboardY, keyboardType, landscape);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    this.setMode(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDimensions: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    int mode = data.readInt();
                    this.setDimensions(value, mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    long value = data.readLong();
                    this.setDeviceId(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRange: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    this.setRange(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setKeyStatesFor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    byte menuX = data.readByte();
                    byte menuY = data.readByte();
                    byte keyboardHeight = data.readByte();
                    byte keyboardX = data.readByte();
                    byte keyboardY = data.readByte();
                    byte keyboardType = data.readByte();
                    boolean landscape = (data.readInt() != 0);
                    this.setKeyStatesFor(deviceIdHi, deviceIdLo, menuX, menuY, keyboardHeight, keyboardX, keyboardY, keyboardType, landscape);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int value = data.readInt();
                    this.setLevel(deviceIdHi, deviceIdLo, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRegion: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int value = data.readInt();
                    int mode = data.readInt();
                    this.setRegion(deviceIdHi, deviceIdLo, value, mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAnchor: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    long value = data.readLong();
                    this.setAnchor(deviceIdHi, deviceIdLo, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    boolean value = (data.readInt() != 0);
                    this.setEnabled(deviceIdHi, deviceIdLo, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRightMenu: {
                    data.enforceInterface(DESCRIPTOR);
                    RightMenu menu = (data.readInt() != 0) ? RightMenu.CREATOR.createFromParcel(data) : null;
                    this.setRightMenu(menu);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLabel: {
                    data.enforceInterface(DESCRIPTOR);
                    String serviceLabel = data.readString();
                    this.setLabel(serviceLabel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setActive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean value = (data.readInt() != 0);
                    this.setActive(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPayload: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] imageData = data.createByteArray();
                    this.setPayload(imageData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearRange: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    this.clearRange(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCount: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int _result = this.getCount(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLabel: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    String _result = this.getLabel(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int _result = this.getState(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getFlags: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int _result = this.getFlags(deviceIdHi, deviceIdLo);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_clearLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdHi = data.readLong();
                    long deviceIdLo = data.readLong();
                    int requestCode = data.readInt();
                    this.clearLevel(deviceIdHi, deviceIdLo, requestCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIdentities: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    Identity[] _result = this.getIdentities(callback);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getIdentitiesFor: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
                    int[] outCount = new int[data.readInt()];
                    Identity[] _result = this.getIdentitiesFor(callback, outCount);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeIntArray(outCount);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    SbrcServiceCallback callback = SbrcServiceCallback.SbrcServiceCallbackStub.asInterface(data.readStrongBinder());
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
    static final int TRANSACTION_computeScore = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_computeScoreWithPayload = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_computeSessionScore = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_computeSessionScoreWithPayload = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_computeSessionScoreNamed = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_computeSessionScoreExtended = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_computeSessionResult = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_setKeyStates = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setMode = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_setDimensions = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_setDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_setRange = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_setKeyStatesFor = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_setLevel = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_setRegion = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setAnchor = (IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_setRightMenu = (IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_setLabel = (IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_setActive = (IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_setPayload = (IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_clearRange = (IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_getCount = (IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_getLabel = (IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_getFlags = (IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_clearLevel = (IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_getIdentities = (IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_getIdentitiesFor = (IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 30);

    /** Requests an avatar; the reply goes to the callback registered with the service. */
    @Deprecated
    int computeScore(long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId) throws RemoteException;

    /** Requests a share; the reply goes to the callback registered with the service. */
    @Deprecated
    int computeScoreWithPayload(long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId, byte[] payload) throws RemoteException;

    /** Requests the avatar of a device. Returns the request code, or a negated error code. */
    int computeSessionScore(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId) throws RemoteException;

    /** Requests a device to share the payload. Returns the request code, or a negated error code. */
    int computeSessionScoreWithPayload(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, int scoreA, int scoreB, int avatarId, byte[] payload) throws RemoteException;

    /** Starts a text input session on a device. Returns the request code, or a negated error code. */
    int computeSessionScoreNamed(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, int inputType, int initialSelStart, String initialText, String inputHint) throws RemoteException;

    /** Asks a device to confirm a payment. Returns the request code, or a negated error code. */
    int computeSessionScoreExtended(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, long appId, long paymentId, int paymentTokenCost, String orderInfo) throws RemoteException;

    /** Sends a payment order to a device. Returns the request code, or a negated error code. */
    int computeSessionResult(SbrcServiceCallback callback, long deviceIdHi, long deviceIdLo, long timestamp, String orderInfo) throws RemoteException;

    /** Vibrates all devices. */
    void reset() throws RemoteException;

    /** Sets the user interface mode of all devices. */
    void setKeyStates(byte menuX, byte menuY, byte keyboardHeight, byte keyboardX, byte keyboardY, byte keyboardType, boolean landscape) throws RemoteException;

    /** Sets the swipe distance. */
    void setMode(int value) throws RemoteException;

    /** Changes the subscription: an event mask and a SubscriptionAction ordinal. */
    void setDimensions(int value, int mode) throws RemoteException;

    /** Sets the long press duration. */
    void setDeviceId(long value) throws RemoteException;

    /** Vibrates one device. */
    void setRange(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Sets the user interface mode of one device. */
    void setKeyStatesFor(long deviceIdHi, long deviceIdLo, byte menuX, byte menuY, byte keyboardHeight, byte keyboardX, byte keyboardY, byte keyboardType, boolean landscape) throws RemoteException;

    /** Sets the swipe distance of one device. */
    void setLevel(long deviceIdHi, long deviceIdLo, int value) throws RemoteException;

    /** Changes the subscription of one device: an event mask and a SubscriptionAction ordinal. */
    void setRegion(long deviceIdHi, long deviceIdLo, int value, int mode) throws RemoteException;

    /** Sets the long press duration of one device. */
    void setAnchor(long deviceIdHi, long deviceIdLo, long value) throws RemoteException;

    /** Enables or disables multiple tap detection for one device. */
    void setEnabled(long deviceIdHi, long deviceIdLo, boolean value) throws RemoteException;

    /** Sets the right menu. */
    void setRightMenu(RightMenu menu) throws RemoteException;

    /** Publishes the application's name. */
    void setLabel(String serviceLabel) throws RemoteException;

    /** Enables or disables multiple tap detection. */
    void setActive(boolean value) throws RemoteException;

    /** Sets the application's icon. */
    void setPayload(byte[] imageData) throws RemoteException;

    /** Disconnects a device. */
    void clearRange(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the version of a device. */
    int getCount(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the features of a device as JSON. */
    String getLabel(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the screen size of a device as {@code (width << 16) | height}. */
    int getState(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Returns the platform code of a device. */
    int getFlags(long deviceIdHi, long deviceIdLo) throws RemoteException;

    /** Ends a text input session. */
    void clearLevel(long deviceIdHi, long deviceIdLo, int requestCode) throws RemoteException;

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
