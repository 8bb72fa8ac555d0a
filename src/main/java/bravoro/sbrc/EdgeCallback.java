package bravoro.sbrc;

import android.graphics.PointF;

import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.PanState;

import java.util.UUID;

/**
 * Receives the touches a {@link StandardClient} sees begin near an edge, as pan events.
 *
 * <p>A begin that {@link #onEdgeSwipe(Edge, PanEvent)} accepts makes the callback active: the
 * moves and the end of that finger come here too, with the offset from the begin point in
 * <code>relX</code>/<code>relY</code>. The callback is inactive again after the end.
 */
@SDKExported
public abstract class EdgeCallback {
    /** Whether a begin was accepted and its end has not come yet. */
    private boolean active;
    /** The device and finger of the active swipe. */
    private UUID activeClient;
    private int activeFinger;
    /** The edge the active swipe began at. */
    private Edge activeEdge;
    /** Where the active swipe began, and where it was last. */
    private float beginX, beginY;
    private float lastX, lastY;

    /**
     * Handles one phase of an edge swipe.
     *
     * @param edge The edge where the swipe began.
     * @param event The pan; <code>state</code> is kBegin, kMove or kEnd. It is recycled after this
     *        returns.
     * @return Whether the event was handled. A begin that returns false starts no swipe.
     */
    public abstract boolean onEdgeSwipe(Edge edge, PanEvent event);

    /**
     * Returns whether an edge swipe is in progress.
     */
    public boolean isActive() {
        return active;
    }

    boolean onEdgeBegin(UUID client, int finger, PointF p, Edge edge) {
        boolean handled = dispatch(edge, client, finger, p, PanState.kBegin, p.x, p.y);
        if (handled) {
            active = true;
            activeClient = client;
            activeFinger = finger;
            activeEdge = edge;
            beginX = lastX = p.x;
            beginY = lastY = p.y;
        }
        return handled;
    }

    boolean onEdgeMove(UUID client, int finger, PointF p) {
        if (!isActiveTouch(client, finger)) {
            return false;
        }
        boolean handled = dispatch(activeEdge, client, finger, p, PanState.kMove, beginX, beginY);
        lastX = p.x;
        lastY = p.y;
        return handled;
    }

    boolean onEdgeEnd(UUID client, int finger, PointF p) {
        if (!isActiveTouch(client, finger)) {
            return false;
        }
        active = false;
        return dispatch(activeEdge, client, finger, p, PanState.kEnd, beginX, beginY);
    }

    private boolean isActiveTouch(UUID client, int finger) {
        return active && (finger == activeFinger) && client.equals(activeClient);
    }

    /**
     * Sends one pan event from the pool to onEdgeSwipe. The begin has no movement and no offset.
     */
    private boolean dispatch(Edge edge, UUID client, int finger, PointF p, PanState state, float originX, float originY) {
        PanEvent event = PanEvent.alloc();
        event.deviceId = client;
        event.x = p.x;
        event.y = p.y;
        event.dx = (state == PanState.kBegin) ? 0.f : p.x - lastX;
        event.dy = (state == PanState.kBegin) ? 0.f : p.y - lastY;
        event.relX = p.x - originX;
        event.relY = p.y - originY;
        event.fingerId = finger;
        event.fingersCount = 1;
        event.state = state;
        boolean handled = onEdgeSwipe(edge, event);
        event.recycle();
        return handled;
    }
}
