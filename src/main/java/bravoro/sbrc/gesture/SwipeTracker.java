package bravoro.sbrc.gesture;

import android.graphics.PointF;
import android.graphics.Rect;

import bravoro.sbrc.Module;
import bravoro.sbrc.UserInterfaceMode;

import java.util.UUID;

final class SwipeTracker extends Module {
    private final PointF lastPoint;
    private final float threshold;
    final SwipeService owner;

    SwipeTracker(SwipeService owner, UserInterfaceMode.InteractionType interactionType) {
        super(interactionType, false);
        this.owner = owner;
        // Comparing against the squared distance means a horizontal move must exceed 5 units
        // before a step is queued.
        this.threshold = 25.0F;  // compared against the squared distance
        this.lastPoint = new PointF();
    }

    @Override
    protected final void onBegin(
            UUID user, int fingerId, PointF point, Rect cellBounds) {
        lastPoint.set(point);
        // Queues a zero change at touch start, before any movement is measured.
        owner.menuHandler.queueVolumeChange(0);
    }

    @Override
    protected final void onMove(
            UUID user, int fingerId, PointF point, Rect cellBounds) {
        float dx = point.x - lastPoint.x;
        float distance = dx * dx;

        if (distance > threshold) {
            // The step count grows with the squared horizontal distance. For example, dx 10 gives
            // distance 100, which is 4 steps. Vertical movement is not counted.
            int volumeDelta = (int) (distance / threshold);
            if (dx < 0)
                volumeDelta = -volumeDelta;

            owner.menuHandler.queueVolumeChange(volumeDelta);
            // The reference point moves only when a step is queued, so small moves add up until
            // they pass the threshold.
            lastPoint.set(point);
        }
    }

    @Override
    protected final void onEnd(
            UUID user, int fingerId, PointF point, Rect cellBounds) {
        // Counts the final stretch of movement before the queued changes are applied.
        this.onMove(user, fingerId, point, cellBounds);
        owner.menuHandler.applyVolumeChange();
    }

    @Override
    protected final void onCancel(UUID user, int fingerId) {
        // Applies the queued changes without a final move, since cancel carries no point.
        owner.menuHandler.applyVolumeChange();
    }
}
