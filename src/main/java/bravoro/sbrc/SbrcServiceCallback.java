/*
 * Defines the Binder interface through which the SBRC service delivers events to a callback in
 * another process: connects, disconnects, identity updates, gestures, sensor readings, text input,
 * async responses and raw data, plus one synchronous call, getSnapshot, that returns bytes. The
 * nested proxy turns each call into a parcel holding the interface token and then the arguments,
 * and sends it with transact. Every method except getSnapshot is one-way. The stub's onTransact
 * reads each parcel back in exactly the order the proxy wrote it and calls the matching abstract
 * method, so any change to one side's field order, field types or transaction codes must be
 * mirrored on the other. Device and user UUIDs cross as pairs of longs, most significant half
 * first.
 */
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
         * Sending side: it holds only the remote binder, and each method builds a fresh parcel,
         * transacts it and recycles it.
         */
        private static final class SbrcServiceCallbackProxy implements SbrcServiceCallback {
            private IBinder remote;

            SbrcServiceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * requestId, errorNo and typeCode lead, as in onAsyncResponse, and the device id
             * trails, so both request-style callbacks share a prefix and a suffix.
             */
            public void onInputText(int requestId, int errorNo, int typeCode, InputTextInfo info, long deviceIdMsb, long deviceIdLsb) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The token goes first in every parcel so that the stub's enforceInterface can
                    // check it before any argument is read.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeInt(errorNo);
                    data.writeInt(typeCode);
                    // A 1 or 0 marker comes before the object, so a null info arrives as null.
                    // The reader treats any nonzero marker as present.
                    if (info != null) {
                        data.writeInt(1);
                        // info writes itself with flags 0; the stub reads it back through
                        // InputTextInfo.CREATOR, which consumes a tag byte and, for a nonzero tag,
                        // a string and an int.
                        info.writeToParcel(data, 0);
                    } else
                        data.writeInt(0);
                    // The device id is written after info, so the stub can read it only once info
                    // has been fully consumed.
                    data.writeLong(deviceIdMsb);
                    data.writeLong(deviceIdLsb);
                    // One-way: the call returns once Binder accepts the parcel, without a reply,
                    // so the caller cannot tell whether the handler ran or threw.
                    remote.transact(TRANSACTION_onInputText, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled parcel even when transact throws
                    // RemoteException.
                    data.recycle();
                }
            }

            public void onAsyncResponse(final int requestId, final int errorNo, final int typeCode, final byte[] data, final long deviceIdMsb, long deviceIdLsb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestId);
                    _data.writeInt(errorNo);
                    _data.writeInt(typeCode);
                    // writeByteArray writes a length before the bytes, and -1 for null; the stub's
                    // createByteArray turns -1 back into null.
                    _data.writeByteArray(data);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    remote.transact(TRANSACTION_onAsyncResponse, _data, null, IBinder.FLAG_ONEWAY);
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
                    // Raw data carries no device id, only the type and command ints and the bytes.
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_onRawData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onShake(long deviceIdMsb, final long deviceIdLsb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A shake carries nothing but the device id, 16 bytes of payload after the
                    // token.
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    remote.transact(TRANSACTION_onShake, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onAccelerometer(final long deviceIdMsb, long deviceIdLsb, float x, float y, float z) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    // Written in x, y, z order; the stub reads three floats in the same order.
                    _data.writeFloat(x);
                    _data.writeFloat(y);
                    _data.writeFloat(z);
                    remote.transact(TRANSACTION_onAccelerometer, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * All sixteen readings are always sent, whatever availableData says, so the parcel
             * layout never changes.
             */
            public void onMotion(final long deviceIdMsb, long deviceIdLsb, float accelerationX, float accelerationY, float accelerationZ, float gravityX, float gravityY, float gravityZ, float magneticFieldX, float magneticFieldY,
                    float magneticFieldZ, float angularVelocityX, float angularVelocityY, float angularVelocityZ, float orientationX, float orientationY, float orientationZ, float orientationW, byte availableData) throws RemoteException 
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    // The sixteen floats go in groups: acceleration, gravity, magnetic field and
                    // angular velocity with three axes each, then the four orientation components.
                    _data.writeFloat(accelerationX);
                    _data.writeFloat(accelerationY);
                    _data.writeFloat(accelerationZ);
                    _data.writeFloat(gravityX);
                    _data.writeFloat(gravityY);
                    _data.writeFloat(gravityZ);
                    _data.writeFloat(magneticFieldX);
                    _data.writeFloat(magneticFieldY);
                    _data.writeFloat(magneticFieldZ);
                    _data.writeFloat(angularVelocityX);
                    _data.writeFloat(angularVelocityY);
                    _data.writeFloat(angularVelocityZ);
                    _data.writeFloat(orientationX);
                    _data.writeFloat(orientationY);
                    _data.writeFloat(orientationZ);
                    // orientationW is the sixteenth float, and the stub reads exactly sixteen
                    // floats before availableData.
                    _data.writeFloat(orientationW);
                    // availableData goes last as a single byte, after the sixteen floats.
                    _data.writeByte(availableData);
                    remote.transact(TRANSACTION_onMotion, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onPan(final long deviceIdMsb, long deviceIdLsb, float x, float y, float dx, float dy, float relX, float relY, int fingerId, int fingersCount, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    // Six floats (position, delta and relative position) come before the three
                    // ints.
                    _data.writeFloat(x);
                    _data.writeFloat(y);
                    _data.writeFloat(dx);
                    _data.writeFloat(dy);
                    _data.writeFloat(relX);
                    _data.writeFloat(relY);
                    // fingerId, fingersCount and state follow as ints in this order; swapping any
                    // two would silently mismatch values on the stub side.
                    _data.writeInt(fingerId);
                    _data.writeInt(fingersCount);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_onPan, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }

            public void onDisconnect(final long deviceIdMsb, long deviceIdLsb, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    // The reason travels as a plain int.
                    _data.writeInt(reason);
                    remote.transact(TRANSACTION_onDisconnect, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onTap(final long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    // tapsCount precedes fingersCount, the same layout onLongPress uses; only the
                    // transaction code tells the two events apart.
                    _data.writeInt(tapsCount);
                    _data.writeInt(fingersCount);
                    remote.transact(TRANSACTION_onTap, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /** Update the scroll state. */
            public void onSwipe(final long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount, float angle, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    _data.writeInt(tapsCount);
                    _data.writeInt(fingersCount);
                    // The angle float sits between the two count ints and the state int.
                    _data.writeFloat(angle);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_onSwipe, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onTransform(final long deviceIdMsb, long deviceIdLsb, int x, int y, float angle, int shortRadius, int longRadius, int fingersCount, int state)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    // Unlike onPan, x and y here are ints; reading them with readFloat on the
                    // other side would misalign every later field.
                    _data.writeInt(x);
                    _data.writeInt(y);
                    _data.writeFloat(angle);
                    // The two radii and fingersCount are ints, so of the seven values after the
                    // device id only angle is a float.
                    _data.writeInt(shortRadius);
                    _data.writeInt(longRadius);
                    _data.writeInt(fingersCount);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_onTransform, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onConnect(final long deviceIdMsb, long deviceIdLsb, long userIdMsb, long userIdLsb, String nickname) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    _data.writeLong(userIdMsb);
                    _data.writeLong(userIdLsb);
                    // writeString accepts null, and the stub's readString returns null for it, so
                    // a missing nickname survives the trip.
                    _data.writeString(nickname);
                    remote.transact(TRANSACTION_onConnect, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The only two-way call: it waits for the remote stub and returns the bytes it wrote
             * into the reply.
             */
            public byte[] getSnapshot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes transact block until the remote onTransact has finished and
                    // filled the reply.
                    remote.transact(TRANSACTION_getSnapshot, _data, _reply, 0);
                    // readException rethrows an exception the remote side recorded in the reply;
                    // it must come before createByteArray because the exception header precedes
                    // the payload.
                    _reply.readException();
                    // Yields null if the remote getSnapshot returned null, since writeByteArray
                    // records null as length -1.
                    _result = _reply.createByteArray();
                } finally {
                    // Both parcels are recycled whether transact, readException or createByteArray
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same layout as onConnect, with the complete new identity, but sent under its own
             * transaction code.
             */
            public void onIdentityUpdate(long deviceIdMsb, long deviceIdLsb, long userIdMsb, long userIdLsb, String nickname) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    _data.writeLong(userIdMsb);
                    _data.writeLong(userIdLsb);
                    _data.writeString(nickname);
                    remote.transact(TRANSACTION_onIdentityUpdate, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onEdgeSwipe(long deviceIdMsb, long deviceIdLsb, int fromEdge, int toEdge) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    // fromEdge is written before toEdge.
                    _data.writeInt(fromEdge);
                    _data.writeInt(toEdge);
                    remote.transact(TRANSACTION_onEdgeSwipe, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }

            public void onLongPress(long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(deviceIdMsb);
                    _data.writeLong(deviceIdLsb);
                    _data.writeInt(tapsCount);
                    _data.writeInt(fingersCount);
                    // Same layout as onTap; only TRANSACTION_onLongPress separates them.
                    remote.transact(TRANSACTION_onLongPress, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                // Hands back the binder the proxy wraps, not the proxy itself.
                return remote;
            }
        }

        /**
         * Serves both as the token written into every parcel and as the key attachInterface
         * registers, so proxy and stub must use the identical string.
         */
        static final String DESCRIPTOR = "bravoro.sbrc.ISbrcServiceCallback"; // $NON-NLS-1$

        /**
         * Cast an IBinder object into an ISbrcServiceCallback interface,
         * generating a proxy if needed.
         */
        public static SbrcServiceCallback asInterface(IBinder obj) {
            // A null binder maps to a null interface instead of a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the process that created the stub, attachInterface registered it under
            // DESCRIPTOR, so the object itself is returned and calls skip parcelling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof SbrcServiceCallback))) { return (SbrcServiceCallback) iin; }
            // Otherwise every call goes through a proxy over the remote binder.
            return new SbrcServiceCallbackStub.SbrcServiceCallbackProxy(obj);
        }

        public SbrcServiceCallbackStub() {
            // Registering this object under DESCRIPTOR is what lets asInterface in the same
            // process return it directly.
            this.attachInterface(this, SbrcServiceCallbackStub.DESCRIPTOR);
        }

        public IBinder asBinder() {
            // The stub is its own binder, so passing it to another process sends this object.
            return this;
        }

        /**
         * Dispatches by transaction code. Calls from other processes arrive on a Binder thread, so
         * the abstract handlers run off the main thread for remote calls.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers Binder's interface-descriptor query with the same DESCRIPTOR the
                    // proxy writes.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInputText: {
                    // Each case first checks the token; enforceInterface throws SecurityException
                    // when it does not match.
                    data.enforceInterface(DESCRIPTOR);
                    int requestId = data.readInt(); 
                    int errorNo = data.readInt();
                    int typeCode = data.readInt();
                    // This is the presence marker for info.
                    int infoPresent = data.readInt();
                    InputTextInfo info = null;
                    // Any nonzero marker counts as present, matching the 1 the proxy writes for a
                    // non-null info.
                    if (infoPresent != 0) {
                        // CREATOR consumes exactly what info wrote, leaving the read position on
                        // the device id.
                        info = InputTextInfo.CREATOR.createFromParcel(data);
                    } else
                        info = null;
                    long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    this.onInputText(requestId, errorNo, typeCode, info, deviceIdMsb, deviceIdLsb);
                    // One-way cases write nothing into reply, because the proxy sends them with
                    // FLAG_ONEWAY and reads no answer.
                    return true;
                }
                case TRANSACTION_onAsyncResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    final int requestId = data.readInt();
                    final int errorNo = data.readInt();
                    final int typeCode = data.readInt();
                    // Null when the proxy sent a null array.
                    byte[] bytes = data.createByteArray();
                    final long deviceIdMsb = data.readLong();
                    final long deviceIdLsb = data.readLong();
                    this.onAsyncResponse(requestId, errorNo, typeCode, bytes, deviceIdMsb, deviceIdLsb);
                    return true;
                }
                case TRANSACTION_onRawData: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int command = data.readInt();
                    // The type and command ints are read before the array, in the proxy's order.
                    byte[] bytes = data.createByteArray();
                    this.onRawData(type, command, bytes);
                    return true;
                }
                case TRANSACTION_onShake: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    // The device id halves are handed over separately; the handler reassembles the
                    // UUID if it needs one.
                    this.onShake(deviceIdMsb, deviceIdLsb);
                    return true;
                }
                case TRANSACTION_onAccelerometer: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    float x = data.readFloat();
                    float y = data.readFloat();
                    // Three floats in x, y, z order, as written by the proxy.
                    float z = data.readFloat();
                    this.onAccelerometer(deviceIdMsb, deviceIdLsb, x, y, z);
                    return true;
                }
                case TRANSACTION_onMotion: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    float accelerationX = data.readFloat();
                    float accelerationY = data.readFloat();
                    float accelerationZ = data.readFloat();
                    float gravityX = data.readFloat();
                    float gravityY = data.readFloat();
                    float gravityZ = data.readFloat();
                    float magneticFieldX = data.readFloat();
                    float magneticFieldY = data.readFloat();
                    float magneticFieldZ = data.readFloat();
                    float angularVelocityX = data.readFloat();
                    float angularVelocityY = data.readFloat();
                    float angularVelocityZ = data.readFloat();
                    float orientationX = data.readFloat();
                    float orientationY = data.readFloat();
                    float orientationZ = data.readFloat();
                    float orientationW = data.readFloat();
                    // Read as a single byte after the sixteen floats and passed on unchanged; the
                    // stub does not interpret it.
                    byte availableData = data.readByte();
                    // The sixteen floats are passed in the same order they were read and written.
                    this.onMotion(deviceIdMsb,
                            deviceIdLsb,
                            accelerationX,
                            accelerationY,
                            accelerationZ,
                            gravityX,
                            gravityY,
                            gravityZ,
                            magneticFieldX,
                            magneticFieldY,
                            magneticFieldZ,
                            angularVelocityX,
                            angularVelocityY,
                            angularVelocityZ,
                            orientationX,
                            orientationY,
                            orientationZ,
                            orientationW,
                            availableData);
                    return true;
                }
                case TRANSACTION_onPan: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    float x = data.readFloat();
                    float y = data.readFloat();
                    float dx = data.readFloat();
                    float dy = data.readFloat();
                    float relX = data.readFloat();
                    float relY = data.readFloat();
                    // The ints come after the six floats, matching the proxy's write order.
                    int fingerId = data.readInt();
                    int fingersCount = data.readInt();
                    int state = data.readInt();
                    this.onPan(deviceIdMsb,
                            deviceIdLsb,
                            x,
                            y,
                            dx,
                            dy,
                            relX,
                            relY,
                            fingerId,
                            fingersCount,
                            state);
                    return true;
                }
                case TRANSACTION_onDisconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    // The int reason is forwarded as received, without conversion.
                    int reason = data.readInt();
                    this.onDisconnect(deviceIdMsb, deviceIdLsb, reason);
                    return true;
                }
                case TRANSACTION_onTap: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    // Read in the proxy's order: taps first, then fingers.
                    int tapsCount = data.readInt();
                    int fingersCount = data.readInt();
                    this.onTap(deviceIdMsb, deviceIdLsb, tapsCount, fingersCount);
                    return true;
                }
                case TRANSACTION_onSwipe: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    int tapsCount = data.readInt();
                    int fingersCount = data.readInt();
                    // The angle is a float read between two ints and before state.
                    float angle = data.readFloat();
                    int state = data.readInt();
                    this.onSwipe(deviceIdMsb, deviceIdLsb, tapsCount, fingersCount, angle, state);
                    return true;
                }
                case TRANSACTION_onTransform: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    // Read as ints here, since the proxy wrote onTransform's coordinates with
                    // writeInt.
                    int x = data.readInt();
                    int y = data.readInt();
                    float angle = data.readFloat();
                    int shortRadius = data.readInt();
                    int longRadius = data.readInt();
                    int fingersCount = data.readInt();
                    int state = data.readInt();
                    this.onTransform(deviceIdMsb, deviceIdLsb, x, y, angle, shortRadius, longRadius, fingersCount, state);
                    return true;
                }
                case TRANSACTION_onConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    final long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    long userIdMsb = data.readLong();
                    long userIdLsb = data.readLong();
                    // nickname may be null when the proxy sent null.
                    String nickname = data.readString();
                    this.onConnect(deviceIdMsb, deviceIdLsb, userIdMsb, userIdLsb, nickname);
                    return true;
                }
                case TRANSACTION_getSnapshot: {
                    data.enforceInterface(DESCRIPTOR);
                    // Runs the local getSnapshot synchronously while the remote caller blocks in
                    // transact.
                    byte[] result = getSnapshot();
                    // The no-exception header must precede the payload because the proxy calls
                    // readException before createByteArray.
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_onIdentityUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    long userIdMsb = data.readLong();
                    long userIdLsb = data.readLong();
                    String nickname = data.readString();
                    // Delivers the complete new identity, so the handler needs no earlier state to
                    // rebuild it.
                    onIdentityUpdate(deviceIdMsb, deviceIdLsb, userIdMsb, userIdLsb, nickname);
                    return true;
                }
                case TRANSACTION_onEdgeSwipe: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    int fromEdge = data.readInt();
                    int toEdge = data.readInt();
                    // fromEdge and toEdge are read in the order the proxy wrote them.
                    onEdgeSwipe(deviceIdMsb, deviceIdLsb, fromEdge, toEdge);
                    return true;
                }
                case TRANSACTION_onLongPress: {
                    data.enforceInterface(DESCRIPTOR);
                    long deviceIdMsb = data.readLong();
                    long deviceIdLsb = data.readLong();
                    int tapsCount = data.readInt();
                    int fingersCount = data.readInt();
                    // Same field layout as onTap, dispatched to a separate handler.
                    onLongPress(deviceIdMsb, deviceIdLsb, tapsCount, fingersCount);
                    return true;
                }
            }
            // Codes that no case matched fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Transaction codes are offsets 0 to 15 from FIRST_CALL_TRANSACTION, each used once but not in
     * declaration order; changing any offset breaks calls from peers that use the old numbers.
     */
    static final int TRANSACTION_onInputText = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_onAsyncResponse = (IBinder.FIRST_CALL_TRANSACTION + 13);
    /**
     * onRawData takes offset 0, the first user transaction code.
     */
    static final int TRANSACTION_onRawData = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onShake = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onAccelerometer = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onMotion = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onPan = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onDisconnect = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onTap = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onSwipe = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onTransform = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onConnect = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getSnapshot = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_onIdentityUpdate = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_onEdgeSwipe = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onLongPress = (IBinder.FIRST_CALL_TRANSACTION + 10);

    /**
     * The only method with a return value; a remote caller blocks until it completes.
     */
    byte[] getSnapshot() throws RemoteException;

    void onAccelerometer(final long deviceIdMsb, final long deviceIdLsb, float x, float y, float z) throws RemoteException;

    /**
     * Takes nineteen parameters: the two device id halves, sixteen floats and the availableData
     * byte.
     */
    void onMotion(final long deviceIdMsb, final long deviceIdLsb, final float accelerationX, final float accelerationY, final float accelerationZ, final float gravityX, final float gravityY,
            final float gravityZ, final float magneticFieldX, final float magneticFieldY, final float magneticFieldZ, final float angularVelocityX, final float angularVelocityY, final float angularVelocityZ, final float orientationX, final float orientationY,
            final float orientationZ, final float orientationW, final byte availableData) throws RemoteException;

    /**
     * The device and user UUIDs arrive as most and least significant halves.
     */
    void onConnect(long deviceIdMsb, long deviceIdLsb, long userIdMsb, long userIdLsb, String nickname) throws RemoteException;

    void onPan(long deviceIdMsb, long deviceIdLsb, float x, float y, float dx, float dy, float relX, float relY,
            int fingerId, int fingersCount, int state) throws RemoteException;

    /**
     * data may be null when the sender passed a null array.
     */
    void onAsyncResponse(int requestId, int errorNo, int typeCode, byte[] data, long deviceIdMsb, long deviceIdLsb) throws RemoteException;

    void onDisconnect(long deviceIdMsb, long deviceIdLsb, int reason) throws RemoteException;

    void onTap(long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount) throws RemoteException;

    void onSwipe(long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount, float angle, int state) throws RemoteException;

    void onTransform(long deviceIdMsb, long deviceIdLsb, int x, int y, float angle, int shortRadius, int longRadius, int fingersCount, int state) throws RemoteException;

    /**
     * info is null when the sender passed null.
     */
    void onInputText(int requestId, int errorNo, int typeCode, InputTextInfo info, long deviceIdMsb, long deviceIdLsb) throws RemoteException;

    /**
     * The only event with no device id.
     */
    void onRawData(int type, int command, byte[] data) throws RemoteException;

    void onShake(long deviceIdMsb, long deviceIdLsb) throws RemoteException;

    /**
     * Carries the complete updated identity, the same fields as onConnect.
     */
    void onIdentityUpdate(long deviceIdMsb, long deviceIdLsb, long userIdMsb, long userIdLsb, String nickname) throws RemoteException;

    void onLongPress(long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount) throws RemoteException;

    /**
     * The two edge values are plain ints, passed through as sent.
     */
    void onEdgeSwipe(long deviceIdMsb, long deviceIdLsb, int fromEdge, int toEdge) throws RemoteException;
}
