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

/**
 * Represents a {@code Client} that proxies the event callbacks to another
 * client, if any.
 * 
 * @see Client
 * @see ClientFactory
 */
@SDKExported
public class ProxyClient extends Client {

	/**
	 * Constructs an instance of the current class.
	 * 
	 * @param delegate
	 *            the delegate client to which you want to proxy all callbacks.
	 */
	public ProxyClient(Client delegate) {
		// A null delegate is allowed; every callback then becomes a no-op.
		this.delegate = delegate;
	}

	/**
	 * Forwards the connection-establishing event.
	 */
	@Override
	public void onConnect(Identity who) {
		// Each forwarder checks for null the same way, so a ProxyClient without a delegate
		// silently drops all events.
		if (delegate != null) {
			delegate.onConnect(who);
		}
	}

	/**
	 * Forwards the connection-terminating event.
	 */
	@Override
	public void onDisconnect(Identity who, DisconnectReason why) {
		if (delegate != null) {
			delegate.onDisconnect(who, why);
		}
	}

	/**
	 * Forwards the edge-swiping event.
	 * 
	 * @see EdgeSwipeEvent
	 * @see Client#onEdgeSwipe(EdgeSwipeEvent)
	 */
	@Override
	public void onEdgeSwipe(EdgeSwipeEvent event) {
		if (delegate != null) {
			delegate.onEdgeSwipe(event);
		}
	}

	/**
	 * Forwards the notification that the identity of the client changed.
	 */
	@Override
	public void onIdentityUpdated(Identity from, Identity to) {
		// Both identities are passed through unchanged; this class keeps no identity state of its
		// own.
		if (delegate != null) {
			delegate.onIdentityUpdated(from, to);
		}
	}

	/**
	 * Forwards the long-press event.
	 */
	@Override
	public void onLongPress(LongPressEvent event) {
		if (delegate != null) {
			delegate.onLongPress(event);
		}
	}

	/**
	 * Forwards the touch-tracking event.
	 */
	@Override
	public void onMotion(MotionEvent event) {
		if (delegate != null) {
			delegate.onMotion(event);
		}
	}

	/**
	 * Forwards the panning event.
	 * 
	 * @see PanEvent
	 * @see Client#onPan(PanEvent)
	 */
	@Override
	public void onPan(PanEvent event) {
		if (delegate != null) {
			delegate.onPan(event);
		}
	}

	/**
	 * Forwards the shaking event.
	 * 
	 * @see ShakeEvent
	 * @see Client#onShake(ShakeEvent)
	 */
	@Override
	public void onShake(ShakeEvent event) {
		if (delegate != null) {
			delegate.onShake(event);
		}
	}

	/**
	 * Forwards the swiping event.
	 * 
	 * @see SwipeEvent
	 * @see Client#onSwipe(SwipeEvent)
	 */
	@Override
	public void onSwipe(SwipeEvent event) {
		if (delegate != null) {
			delegate.onSwipe(event);
		}
	}

	/**
	 * Forwards the tap event.
	 */
	@Override
	public void onTap(TapEvent event) {
		if (delegate != null) {
			delegate.onTap(event);
		}
	}

	/**
	 * Forwards the transforming event.
	 * 
	 * @see TransformEvent
	 * @see Client#onTransform(TransformEvent)
	 */
	@Override
	public void onTransform(TransformEvent event) {
		if (delegate != null) {
			delegate.onTransform(event);
		}
	}

	/**
	 * Forwards the accelerometer event. For details, see
	 * {@link AccelerometerEvent}.
	 */
	@Override
	public void onAccelerometer(AccelerometerEvent event) {
		if (delegate != null) {
			delegate.onAccelerometer(event);
		}
	}

	/**
	 * The field is final, so the target cannot be swapped after construction; a different target
	 * requires a new ProxyClient.
	 */
	private final Client delegate;

}
