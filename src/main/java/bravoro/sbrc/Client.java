/*
 * Base class an app extends to receive one remote controller's gestures, sensor input and
 * connection lifecycle. Each of the nine typed callbacks forwards to the deprecated onEvent by
 * default. Overriding a typed method without calling super therefore stops that event from
 * reaching onEvent. The three lifecycle hooks do nothing unless overridden.
 */
package bravoro.sbrc;

import bravoro.sbrc.events.AccelerometerEvent;
import bravoro.sbrc.events.EdgeSwipeEvent;
import bravoro.sbrc.events.LongPressEvent;
import bravoro.sbrc.events.MotionEvent;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.ShakeEvent;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;
import bravoro.sbrc.events.TransformEvent;

@SDKExported
public abstract class Client {
    /**
     * Package-private and assigned by ClientFactory.moveIn before onConnect runs. On a Client
     * obtained any other way, getSbrcManager returns null until this field is set.
     */
    SbrcManager sbrcManager;

    public final SbrcManager getSbrcManager() {
        return sbrcManager;
    }

    public void onMotion(MotionEvent event) {
        onEvent(event);
    }

    public void onTap(TapEvent event) {
        onEvent(event);
    }

    public void onPan(PanEvent event) {
        onEvent(event);
    }

    public void onSwipe(SwipeEvent event) {
        onEvent(event);
    }

    public void onEdgeSwipe(EdgeSwipeEvent event) {
        onEvent(event);
    }

    public void onTransform(TransformEvent event) {
        onEvent(event);
    }

    public void onAccelerometer(AccelerometerEvent event) {
        onEvent(event);
    }

    public void onShake(ShakeEvent event) {
        onEvent(event);
    }

    public void onLongPress(LongPressEvent event) {
        onEvent(event);
    }

    @Deprecated 
    public void onEvent(Event event) {
    }

    public void onConnect(Identity identity) {
    }

    public void onIdentityUpdated(Identity oldIdentity, Identity newIdentity) {
    }

    public void onDisconnect(Identity identity, DisconnectReason reason) {
    }
}
