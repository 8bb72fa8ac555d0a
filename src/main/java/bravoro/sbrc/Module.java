/*
 * Routes touch input from remote users to a subclass as begin, move, end and cancel callbacks, in
 * multitouch or single-touch mode chosen at construction. Multitouch tracks every active
 * user-and-pointer pair in a set. Single-touch keeps one active touch and uses a countdown, so a
 * competing begin only takes over after the current touch has gone without moves for several
 * begins. The dispatch methods check each touch against this state before calling the subclass,
 * and record the most recent user that was dispatched.
 */
package bravoro.sbrc;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.HashSet;
import java.util.UUID;

@SDKExported
public abstract class Module {
    final UserInterfaceMode.InteractionType interactionType;
    final boolean multitouch;

    /**
     * activeTouches is created only for multitouch. Every access to it sits behind a multitouch
     * test or a null check.
     */
    public Module(UserInterfaceMode.InteractionType interactionType, boolean multitouch) {
        this.interactionType = interactionType;
        this.multitouch = multitouch;
        if (multitouch)
            activeTouches = new HashSet<TouchKey>();
        else  
            activeTouches = null;
    }

    protected abstract void onBegin(UUID identity, int pointerId, PointF relativeCoordinate, Rect videoBounds);
    protected abstract void onMove(UUID identity, int pointerId, PointF relativeCoordinate, Rect videoBounds);
    protected abstract void onEnd(UUID identity, int pointerId, PointF relativeCoordinate, Rect videoBounds);
    protected abstract void onCancel(UUID identity, int pointerId);

    /**
     * Single-touch state: activeTouch owns the surface, and staleCount counts down competing
     * begins before one may take over. lastUser is updated by every dispatched begin, move or end
     * in both modes.
     */
    private TouchKey activeTouch = null;
    private UUID lastUser = null;
    private final HashSet<TouchKey> activeTouches;
    private int staleCount = 0;
 
    final void dispatchBegin(UUID user, int pointerId, PointF relativeCoordinate, Rect videoBounds) {
        // TouchKey pairs the user with the pointer id. Set membership and the equals matches below
        // depend on its equality.
        TouchKey touch = new TouchKey(user, pointerId);

        if (multitouch) {
            // A repeated begin for a key already in the set still calls onBegin.
            activeTouches.add(touch);
        } else {

            // single touch: a new begin only takes over once the current touch has gone stale
            --staleCount;
            // Worked trace: when idle, staleCount is 0, so the first begin lowers it to -1 and
            // takes over, setting it to 10. Every later begin, even from the same user and
            // pointer, lowers it and is ignored without recording lastUser. Ten ignored begins
            // bring it to 0, and the eleventh reaches -1 and wins. A dispatched move resets it to
            // 10 and an end resets it to 0, so the first begin after an end wins at once.
            if (staleCount >= 0)
                return;

            // The displaced touch gets onCancel instead of onEnd, so the subclass learns it
            // stopped without a final coordinate.
            if (activeTouch != null)
                onCancel(activeTouch.user, activeTouch.pointerId);
            activeTouch = touch;
            staleCount = 10;
        }

        lastUser = user;
        onBegin(user, pointerId, relativeCoordinate, videoBounds);
    }    

    final boolean dispatchMove(UUID user, int pointerId, PointF relativeCoordinate, Rect videoBounds) { 
        boolean dispatched = false;
        TouchKey touch = new TouchKey(user, pointerId);
        // Moves from a touch that is not currently active are dropped and reported as false. In
        // single-touch mode this includes touches whose begin the countdown ignored.
        if (multitouch ? activeTouches.contains(touch) : touch.equals(activeTouch)) {
            staleCount = 10;
            lastUser = user;
            onMove(user, pointerId, relativeCoordinate, videoBounds);
            dispatched = true;
        }
        return dispatched;
    }    

    final void dispatchEnd(UUID user, int pointerId, PointF relativeCoordinate, Rect videoBounds) { 
        TouchKey touch = new TouchKey(user, pointerId);
        // In multitouch mode the set removal is the test, so a repeated end for the same key is
        // dispatched only once; in single-touch mode only the active touch ends. staleCount and
        // activeTouch are also cleared in multitouch mode, where nothing else uses them.
        if (multitouch ? activeTouches.remove(touch) : touch.equals(activeTouch)) {
            staleCount = 0;
            activeTouch = null;
            lastUser = user;
            onEnd(user, pointerId, relativeCoordinate, videoBounds);
        }
    }

    /**
     * Only single-touch mode sets activeTouch, so in multitouch mode this returns null even while
     * touches are down.
     */
    public final UUID getActiveUser() {
        return activeTouch != null ? activeTouch.user : null;
    }

    public final UUID getLastUser() {
        return lastUser;
    }

    public final boolean isActive() {
        return activeTouch != null ||
              (activeTouches != null && !activeTouches.isEmpty());
    }
}
