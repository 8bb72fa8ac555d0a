package bravoro.sbrc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the callbacks of the SBRC service.
 * 
 */
public interface SbrcServiceCallback extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class SbrcServiceCallbackStub extends Binder implements SbrcServiceCallback {

        /**
         * Client side of the callback binder. Every call except getSnapshot is oneway, so it
         * returns at once. Failures in the remote implementation never reach the caller.
         */
        private static final class SbrcServiceCallbackProxy implements SbrcServiceCallback {
            private IBinder remote;

            SbrcServiceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * The write order here must match the reads in the matching onTransact case. Changing
             * one side alone shifts every later field.
             */
            public void onTextInputUpdate(int id, int flags, int start, InputTextInfo textInfo, long sessionId, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(flags);
                    data.writeInt(start);
                    // A 1 or 0 marker comes before the object, so a null textInfo arrives as null.
                    // The reader treats any nonzero marker as present.
                    if (textInfo != null) {
                        data.writeInt(1);
                        textInfo.writeToParcel(data, 0);
                    } else
                        data.writeInt(0);
                    data.writeLong(sessionId);
                    data.writeLong(time);
                    // The reply is null because oneway calls receive none.
                    remote.transact(TRANSACTION_onTextInputUpdate, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onFrameData(final int kind, final int width, final int height, final byte[] data, final long timestamp, long sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(kind);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // A null array is written as such and arrives as null.
                    _data.writeByteArray(data);
                    _data.writeLong(timestamp);
                    _data.writeLong(sessionId);
                    remote.transact(TRANSACTION_onFrameData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onRawData(int type, int command, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(command);
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_onRawData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onPing(long sessionId, final long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sessionId);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_onPing, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * id is written before sessionId. The receiving side passes the two longs back out in
             * the same positions, whatever its locals are called.
             */
            public void onTouchMove(final long id, long sessionId, float x, float y, float pressure) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeFloat(x);
                    _data.writeFloat(y);
                    _data.writeFloat(pressure);
                    remote.transact(TRANSACTION_onTouchMove, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * All eight coordinate pairs are always sent, whatever length says, so the parcel
             * layout never changes.
             */
            public void onTouchSequence(final long id, long sessionId, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3,
                    float x4, float y4, float x5, float y5, float x6, float y6, float x7, float y7, byte length) throws RemoteException 
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeFloat(x0);
                    _data.writeFloat(y0);
                    _data.writeFloat(x1);
                    _data.writeFloat(y1);
                    _data.writeFloat(x2);
                    _data.writeFloat(y2);
                    _data.writeFloat(x3);
                    _data.writeFloat(y3);
                    _data.writeFloat(x4);
                    _data.writeFloat(y4);
                    _data.writeFloat(x5);
                    _data.writeFloat(y5);
                    _data.writeFloat(x6);
                    _data.writeFloat(y6);
                    _data.writeFloat(x7);
                    _data.writeFloat(y7);
                    // length goes last as a single byte, after the sixteen floats.
                    _data.writeByte(length);
                    remote.transact(TRANSACTION_onTouchSequence, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onScreenUpdate(final long id, long sessionId, float left, float top, float right, float bottom, float scaleX, float scaleY, int bitmapWidth, int bitmapHeight, int deviceWidth) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeFloat(left);
                    _data.writeFloat(top);
                    _data.writeFloat(right);
                    _data.writeFloat(bottom);
                    _data.writeFloat(scaleX);
                    _data.writeFloat(scaleY);
                    _data.writeInt(bitmapWidth);
                    _data.writeInt(bitmapHeight);
                    _data.writeInt(deviceWidth);
                    remote.transact(TRANSACTION_onScreenUpdate, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }

            public void onStateChanged(final long id, long sessionId, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeInt(flags);
                    remote.transact(TRANSACTION_onStateChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onSizeChanged(final long id, long sessionId, int width, int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    remote.transact(TRANSACTION_onSizeChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /** Update the scroll state. */
            public void onScrollChanged(final long id, long sessionId, int x, int y, float scale, int deviceDensity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    _data.writeFloat(scale);
                    _data.writeInt(deviceDensity);
                    remote.transact(TRANSACTION_onScrollChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onLayoutChanged(final long id, long sessionId, int w, int h, float density, int dpadX, int dpadY, int dpadWidth, int dpadHeight)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeInt(w);
                    _data.writeInt(h);
                    _data.writeFloat(density);
                    _data.writeInt(dpadX);
                    _data.writeInt(dpadY);
                    _data.writeInt(dpadWidth);
                    _data.writeInt(dpadHeight);
                    remote.transact(TRANSACTION_onLayoutChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * name may be null; Parcel carries a null string through as null.
             */
            public void onNameChanged(final long id, long sessionId, long packedColor, long timestamp, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeLong(packedColor);
                    _data.writeLong(timestamp);
                    _data.writeString(name);
                    remote.transact(TRANSACTION_onNameChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The only two-way call: flags 0 makes the caller block until the remote side replies.
             */
            public byte[] getSnapshot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSnapshot, _data, _reply, 0);
                    // Must come before reading the array, because the array follows the exception
                    // header in the reply. It rethrows an exception reported by the remote side.
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    // Both parcels are returned to the pool whether the call succeeds or throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void onMessage(long id, long sessionId, long packedColor, long timestamp, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeLong(packedColor);
                    _data.writeLong(timestamp);
                    _data.writeString(message);
                    remote.transact(TRANSACTION_onMessage, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onRectChanged(long id, long sessionId, int width, int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    remote.transact(TRANSACTION_onRectChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }

            public void onPositionChanged(long id, long sessionId, int x, int y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeLong(sessionId);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    remote.transact(TRANSACTION_onPositionChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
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
        static final String DESCRIPTOR = "bravoro.sbrc.ISbrcServiceCallback"; // $NON-NLS-1$

        /**
         * Cast an IBinder object into an ISbrcServiceCallback interface,
         * generating a proxy if needed.
         */
        public static SbrcServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof SbrcServiceCallback))) { return (SbrcServiceCallback) iin; }
            return new SbrcServiceCallbackStub.SbrcServiceCallbackProxy(obj);
        }

        public SbrcServiceCallbackStub() {
            // Registers this object under the descriptor so queryLocalInterface can find it.
            // In-process callers then skip parcelling.
            this.attachInterface(this, SbrcServiceCallbackStub.DESCRIPTOR);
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
                case TRANSACTION_onTextInputUpdate: {
                    // Throws before any field is read if the parcel's interface token does not
                    // match the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt(); 
                    int inputFlags = data.readInt();
                    int start = data.readInt();
                    // This is the presence marker for textInfo, not a result.
                    int _result = data.readInt();
                    InputTextInfo textInfo = null;
                    if (_result != 0) {
                        textInfo = InputTextInfo.CREATOR.createFromParcel(data);
                    } else
                        textInfo = null;
                    long sessionId = data.readLong();
                    long timestamp = data.readLong();
                    this.onTextInputUpdate(id, inputFlags, start, textInfo, sessionId, timestamp);
                    return true;
                }
                case TRANSACTION_onFrameData: {
                    data.enforceInterface(DESCRIPTOR);
                    final int kind = data.readInt();
                    final int width = data.readInt();
                    final int height = data.readInt();
                    // A null array sent by the proxy comes back as null.
                    byte[] bytes = data.createByteArray();
                    final long timestamp = data.readLong();
                    final long sessionId = data.readLong();
                    this.onFrameData(kind, width, height, bytes, timestamp, sessionId);
                    return true;
                }
                case TRANSACTION_onRawData: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int command = data.readInt();
                    byte[] bytes = data.createByteArray();
                    this.onRawData(type, command, bytes);
                    return true;
                }
                case TRANSACTION_onPing: {
                    data.enforceInterface(DESCRIPTOR);
                    final long sessionId = data.readLong();
                    long time = data.readLong();
                    this.onPing(sessionId, time);
                    return true;
                }
                case TRANSACTION_onTouchMove: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow wire order, so this first long is the one the proxy wrote as
                    // id. Both longs are passed on by position, so it still lands in the first
                    // argument.
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    float x = data.readFloat();
                    float y = data.readFloat();
                    float pressure = data.readFloat();
                    this.onTouchMove(sessionId, id, x, y, pressure);
                    return true;
                }
                case TRANSACTION_onTouchSequence: {
                    data.enforceInterface(DESCRIPTOR);
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    float x0 = data.readFloat();
                    float y0 = data.readFloat();
                    float x1 = data.readFloat();
                    float y1 = data.readFloat();
                    float x2 = data.readFloat();
                    float y2 = data.readFloat();
                    float x3 = data.readFloat();
                    float y3 = data.readFloat();
                    float x4 = data.readFloat();
                    float y4 = data.readFloat();
                    float x5 = data.readFloat();
                    float y5 = data.readFloat();
                    float x6 = data.readFloat();
                    float y6 = data.readFloat();
                    float x7 = data.readFloat();
                    float y7 = data.readFloat();
                    // Read last, matching the proxy, which writes length after all the floats.
                    byte size = data.readByte();
                    this.onTouchSequence(sessionId,
                            id,
                            x0,
                            y0,
                            x1,
                            y1,
                            x2,
                            y2,
                            x3,
                            y3,
                            x4,
                            y4,
                            x5,
                            y5,
                            x6,
                            y6,
                            x7,
                            y7,
                            size);
                    return true;
                }
                case TRANSACTION_onScreenUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // As in the other cases, the first long read is passed on as the first
                    // argument.
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    float left = data.readFloat();
                    float top = data.readFloat();
                    float right = data.readFloat();
                    float bottom = data.readFloat();
                    float scaleX = data.readFloat();
                    float scaleY = data.readFloat();
                    int bitmapWidth = data.readInt();
                    int bitmapHeight = data.readInt();
                    int deviceWidth = data.readInt();
                    this.onScreenUpdate(sessionId,
                            id,
                            left,
                            top,
                            right,
                            bottom,
                            scaleX,
                            scaleY,
                            bitmapWidth,
                            bitmapHeight,
                            deviceWidth);
                    return true;
                }
                case TRANSACTION_onStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    int stateFlags = data.readInt();
                    this.onStateChanged(sessionId, id, stateFlags);
                    return true;
                }
                case TRANSACTION_onSizeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    int width = data.readInt();
                    int height = data.readInt();
                    this.onSizeChanged(sessionId, id, width, height);
                    return true;
                }
                case TRANSACTION_onScrollChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    int x = data.readInt();
                    int y = data.readInt();
                    float zoom = data.readFloat();
                    int density = data.readInt();
                    this.onScrollChanged(sessionId, id, x, y, zoom, density);
                    return true;
                }
                case TRANSACTION_onLayoutChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    int i = data.readInt();
                    int j = data.readInt();
                    float k = data.readFloat();
                    int l = data.readInt();
                    int m = data.readInt();
                    int n = data.readInt();
                    int i1 = data.readInt();
                    this.onLayoutChanged(sessionId, id, i, j, k, l, m, n, i1);
                    return true;
                }
                case TRANSACTION_onNameChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final long sessionId = data.readLong();
                    long id = data.readLong();
                    long packedColor = data.readLong();
                    long timestamp = data.readLong();
                    String name = data.readString();
                    this.onNameChanged(sessionId, id, packedColor, timestamp, name);
                    return true;
                }
                case TRANSACTION_getSnapshot: {
                    data.enforceInterface(DESCRIPTOR);
                    // writeNoException must come before the array so the proxy's readException and
                    // createByteArray read them in that order.
                    byte[] result = getSnapshot();
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_onMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    long sessionId = data.readLong();
                    long packedColor = data.readLong();
                    long timestamp = data.readLong();
                    String message = data.readString();
                    onMessage(id, sessionId, packedColor, timestamp, message);
                    return true;
                }
                case TRANSACTION_onRectChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long sessionId = data.readLong();
                    long id = data.readLong();
                    int width = data.readInt();
                    int height = data.readInt();
                    onRectChanged(sessionId, id, width, height);
                    return true;
                }
                case TRANSACTION_onPositionChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long sessionId = data.readLong();
                    long id = data.readLong();
                    int x = data.readInt();
                    int y = data.readInt();
                    onPositionChanged(sessionId, id, x, y);
                    return true;
                }
            }
            // Codes not listed above are left to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * These codes are the wire contract with the other process. Each offset from 0 to 15 is used
     * exactly once, and declaration order does not follow the numbering. Renumbering any code
     * breaks calls from peers built with the old values.
     */
    static final int TRANSACTION_onTextInputUpdate = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_onFrameData = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_onRawData = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onPing = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onTouchMove = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onTouchSequence = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onScreenUpdate = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onSizeChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onScrollChanged = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onLayoutChanged = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onNameChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getSnapshot = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_onRectChanged = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onPositionChanged = (IBinder.FIRST_CALL_TRANSACTION + 10);

    /**
     * Blocks the caller until the remote side replies. Through the proxy, every other method is
     * oneway.
     */
    byte[] getSnapshot() throws RemoteException;

    void onTouchMove(final long id, final long timestamp, float x, float y, float pressure) throws RemoteException;

    void onTouchSequence(final long id, final long timestamp, final float x0, final float y0, final float x1, final float y1, final float x2,
            final float y2, final float x3, final float y3, final float x4, final float y4, final float x5, final float y5, final float x6, final float y6,
            final float x7, final float y7, final byte length) throws RemoteException;

    void onNameChanged(long color, long id, long sessionId, long time, String name) throws RemoteException;

    void onScreenUpdate(long id, long sessionId, float left, float top, float right, float bottom, float scaleX, float scaleY,
            int bitmapWidth, int bitmapHeight, int deviceWidth) throws RemoteException;

    void onFrameData(int format, int width, int height, byte[] bytes, long time, long sessionId) throws RemoteException;

    void onStateChanged(long sessionId, long id, int flags) throws RemoteException;

    void onSizeChanged(long sessionId, long id, int width, int height) throws RemoteException;

    void onScrollChanged(long sessionId, long id, int x, int y, float zoom, int screenDensity) throws RemoteException;

    void onLayoutChanged(long sessionId, long id, int w, int h, float density, int dpadX, int dpadY, int dpadW, int dpadH) throws RemoteException;

    void onTextInputUpdate(int id, int flags, int start, InputTextInfo info, long sessionId, long timestamp) throws RemoteException;

    void onRawData(int type, int id, byte[] data) throws RemoteException;

    void onPing(long sessionId, long time) throws RemoteException;

    void onMessage(long color, long time, long timestamp, long sessionId, String message) throws RemoteException;

    void onPositionChanged(long color, long time, int x, int y) throws RemoteException;

    void onRectChanged(long color, long time, int width, int height) throws RemoteException;
}
