package bravoro.sbrc;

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

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The callback {@link SbrcManager} registers with the SBRC service. It turns each callback into
 * the event for the device's {@link Client}, or into the manager call it stands for.
 *
 * <p>The first two longs of the device calls are the halves of the device id. Events come from
 * the pool and are recycled as soon as the client's handler returns.
 */
final class ManagerListener extends SbrcServiceCallback.SbrcServiceCallbackStub {
    private final SbrcManager manager;

    ManagerListener(SbrcManager manager) {
        this.manager = manager;
    }

    /** A tap: taps count and fingers count. */
    @Override
    public final void onTap(long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            TapEvent event = TapEvent.alloc();
            event.deviceId = deviceId;
            event.tapsCount = tapsCount;
            event.fingersCount = fingersCount;
            client.onTap(event);
            event.recycle();
        }
    }

    /** A pan: position, movement, offset, finger, fingers count and state code. */
    @Override
    public final void onPan(long deviceIdMsb, long deviceIdLsb, float x, float y, float dx, float dy, float relX, float relY,
            int fingerId, int fingersCount, int state) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            PanEvent event = PanEvent.alloc();
            event.deviceId = deviceId;
            event.x = x;
            event.y = y;
            event.dx = dx;
            event.dy = dy;
            event.relX = relX;
            event.relY = relY;
            event.fingerId = fingerId;
            event.fingersCount = fingersCount;
            event.state = PanState.valueOf(state);
            client.onPan(event);
            event.recycle();
        }
    }

    /** A swipe: taps count, fingers count, angle and state code. */
    @Override
    public final void onSwipe(long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount, float angle, int state) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            SwipeEvent event = SwipeEvent.alloc();
            event.deviceId = deviceId;
            event.tapsCount = tapsCount;
            event.fingersCount = fingersCount;
            event.angle = angle;
            event.state = PanState.valueOf(state);
            client.onSwipe(event);
            event.recycle();
        }
    }

    /** A long press: taps count and fingers count. */
    @Override
    public final void onLongPress(long deviceIdMsb, long deviceIdLsb, int tapsCount, int fingersCount) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            LongPressEvent event = LongPressEvent.alloc();
            event.deviceId = deviceId;
            event.tapsCount = tapsCount;
            event.fingersCount = fingersCount;
            client.onLongPress(event);
            event.recycle();
        }
    }

    /** An edge swipe: the codes of the edge it came from and the edge it went to. */
    @Override
    public final void onEdgeSwipe(long deviceIdMsb, long deviceIdLsb, int fromEdge, int toEdge) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            EdgeSwipeEvent event = EdgeSwipeEvent.alloc();
            event.deviceId = deviceId;
            event.fromEdge = Edge.valueOf(fromEdge);
            event.toEdge = Edge.valueOf(toEdge);
            client.onEdgeSwipe(event);
            event.recycle();
        }
    }

    /** A transform: centre, angle, short and long radius, fingers count and state code. */
    @Override
    public final void onTransform(long deviceIdMsb, long deviceIdLsb, int x, int y, float angle, int shortRadius, int longRadius,
            int fingersCount, int state) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            TransformEvent event = TransformEvent.alloc();
            event.deviceId = deviceId;
            event.x = x;
            event.y = y;
            event.angle = angle;
            event.shortRadius = shortRadius;
            event.longRadius = longRadius;
            event.fingersCount = fingersCount;
            event.state = PanState.valueOf(state);
            client.onTransform(event);
            event.recycle();
        }
    }

    /** A shake: only the device. */
    @Override
    public final void onShake(long deviceIdMsb, long deviceIdLsb) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            ShakeEvent event = ShakeEvent.alloc();
            event.deviceId = deviceId;
            client.onShake(event);
            event.recycle();
        }
    }

    /** An accelerometer reading: x, y and z. */
    @Override
    public final void onAccelerometer(long deviceIdMsb, long deviceIdLsb, float x, float y, float z) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            AccelerometerEvent event = AccelerometerEvent.alloc();
            event.deviceId = deviceId;
            event.x = x;
            event.y = y;
            event.z = z;
            client.onAccelerometer(event);
            event.recycle();
        }
    }

    /**
     * A motion reading: acceleration, gravity, magnetic field and angular velocity (x, y, z each),
     * the orientation quaternion (x, y, z, w) and the mask of the available readings.
     */
    @Override
    public final void onMotion(long deviceIdMsb, long deviceIdLsb, float accelerationX, float accelerationY, float accelerationZ,
            float gravityX, float gravityY, float gravityZ, float magneticFieldX, float magneticFieldY, float magneticFieldZ,
            float angularVelocityX, float angularVelocityY, float angularVelocityZ,
            float orientationX, float orientationY, float orientationZ, float orientationW, byte availableData) {
        final UUID deviceId = new UUID(deviceIdMsb, deviceIdLsb);
        Client client = manager.clientWithId(deviceId);
        if (client != null) {
            MotionEvent event = MotionEvent.alloc();
            event.deviceId = deviceId;
            event.accelerationX = accelerationX;
            event.accelerationY = accelerationY;
            event.accelerationZ = accelerationZ;
            event.gravityX = gravityX;
            event.gravityY = gravityY;
            event.gravityZ = gravityZ;
            event.magneticFieldX = magneticFieldX;
            event.magneticFieldY = magneticFieldY;
            event.magneticFieldZ = magneticFieldZ;
            event.angularVelocityX = angularVelocityX;
            event.angularVelocityY = angularVelocityY;
            event.angularVelocityZ = angularVelocityZ;
            event.orientationX = orientationX;
            event.orientationY = orientationY;
            event.orientationZ = orientationZ;
            event.orientationW = orientationW;
            event.availableData = availableData;
            client.onMotion(event);
            event.recycle();
        }
    }

    /** A device connected: device id, user id and nickname. */
    @Override
    public final void onConnect(long deviceIdMsb, long deviceIdLsb, long userIdMsb, long userIdLsb, String nickname) {
        manager.addIdentity(new Identity(deviceIdMsb, deviceIdLsb, userIdMsb, userIdLsb, nickname));
    }

    /** The identity of a device changed: device id, user id and nickname. */
    @Override
    public final void onIdentityUpdate(long deviceIdMsb, long deviceIdLsb, long userIdMsb, long userIdLsb, String nickname) {
        manager.updateIdentity(new UUID(deviceIdMsb, deviceIdLsb), new UUID(userIdMsb, userIdLsb), nickname);
    }

    /** A device disconnected: the reason code. */
    @Override
    public final void onDisconnect(long deviceIdMsb, long deviceIdLsb, int reason) {
        manager.notifyDisconnect(new UUID(deviceIdMsb, deviceIdLsb), DisconnectReason.valueOf(reason));
    }

    /**
     * The result of a request: request id, error code, type code, data and device id. The data
     * reaches the request as the type it waits for: the order response for the payment type
     * codes, nothing for a share, the bytes otherwise (an avatar's image).
     */
    @Override
    public final void onAsyncResponse(int requestId, int errorNo, int typeCode, byte[] data, long deviceIdMsb, long deviceIdLsb) {
        Object result;
        if ((typeCode == PaymentOrderRequest.kPaymentOrderTypeCode) || (typeCode == PaymentOrderRequest.kPaymentConfirmTypeCode)) {
            String text = (data != null) ? new String(data, Charset.forName("UTF-8")) : null;
            result = ((errorNo == AsyncRequest.kOk) && (text != null)) ? PaymentOrderResponse.create(text)
                    : PaymentOrderResponse.createErrorOnly(text);
        } else if (manager.pendingRequests.get(requestId) instanceof ShareRequest) {
            result = null;
        } else {
            result = data;
        }
        manager.deliverResult(requestId, errorNo, result, deviceIdMsb, deviceIdLsb);
    }

    /** An answer in a text input session: request id, error code, type code, text and device id. */
    @Override
    public final void onInputText(int requestId, int errorNo, int typeCode, InputTextInfo info, long deviceIdMsb, long deviceIdLsb) {
        manager.deliverResult(requestId, errorNo, info, deviceIdMsb, deviceIdLsb);
    }

    /** The service asks for a picture of the application's screen. */
    @Override
    public final byte[] getSnapshot() {
        return manager.getIconOnUiThread();
    }

    /** Nothing is sent through this call. */
    @Override
    public final void onRawData(int type, int command, byte[] data) {
    }
}
