/*
 * Turns one finger's touch into d-pad commands: a move past a first distance from the touch point
 * emits a direction, and each further move past a second distance from the last emission point
 * emits another. A touch released within 150 ms with no swipe emits a click. A long-press task is
 * scheduled on a shared single-thread executor at touch start and cancelled on end, cancel or the
 * first swipe. Thresholds, long-press delay and whether one direction may repeat are set through
 * chained setters.
 */
package bravoro.sbrc.modules;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;

import bravoro.sbrc.Module;
import bravoro.sbrc.UserInterfaceMode;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class DpadModule extends Module {

  public static enum Command {
    kClick,
    kLongPress,
    kUp,
    kRight,
    kDown,
    kLeft
  };

  /**
   * Shared by every DpadModule instance, so all long-press tasks run one at a time on a single
   * background thread.
   */
  private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

  /**
   * Distances are stored squared so onMove compares them with dx²+dy² without a square root; the
   * defaults are 36 and 72 pixels.
   */
  private float firstDistanceSquared = 36 * 36;
  private float remainingDistanceSquared = 72 * 72;
  private long longPressMillis = 1000;
  private final PointF startPoint = new PointF();
  private boolean allowsConsecutive = false;
  private long downTimeMillis = 0;
  /**
   * Null until the first swipe of a touch; onEnd uses null to tell a click from a swipe.
   */
  private Command lastCommand = null;
  private ScheduledFuture<?> pendingLongPress = null;

  private final Runnable longPressTask = new LongPressTask(this);

  public DpadModule() {
    super(UserInterfaceMode.InteractionType.kStandard, false);
  }

  private final void cancelLongPress() {
    if (pendingLongPress != null) {
      pendingLongPress.cancel(true);
      pendingLongPress = null;
    }
  }

  @Override
  protected final void onBegin(UUID uuid, int fingerId, PointF point, Rect rect) {
    startPoint.set(point);
    lastCommand = null;
    downTimeMillis = SystemClock.uptimeMillis();
    pendingLongPress = executor.schedule(longPressTask, longPressMillis, TimeUnit.MILLISECONDS);
  }

  @Override
  protected final void onCancel(UUID uuid, int fingerId) {
    cancelLongPress();
    lastCommand = null;
  }

  protected abstract void onDpadEvent(Command command);

  @Override
  protected final void onEnd(UUID uuid, int fingerId, PointF point, Rect rect) {
    cancelLongPress();
    // The release point is handled as a final move, so a swipe that crosses the threshold only at
    // release still emits a direction and rules out the click.
    onMove(uuid, fingerId, point, rect);

    // A short touch without any swipe counts as a click
    if (
      lastCommand == null &&
      SystemClock.uptimeMillis() - downTimeMillis <= 150) {
      lastCommand = null;
      onDpadEvent(Command.kClick);
    }
  }

  @Override
  protected final void onMove(UUID uuid, int fingerId, PointF point, Rect rect) {
    final float dx = (point.x - startPoint.x);
    final float dy = (point.y - startPoint.y);
    final float d2 = dy * dy + dx * dx;

    // Example with the defaults: 40 px right of the start gives d2 = 1600 ≥ 1296 and emits kRight;
    // the start point moves there, and the next command then needs 72 px (5184).
    final boolean canEmit = 
      lastCommand == null ? d2 >= firstDistanceSquared : d2 >= remainingDistanceSquared;

    if (canEmit) {
      // The first swipe rules out a long press
      if (lastCommand == null) {
        cancelLongPress();
      }

      startPoint.set(point);

      // Ties between |dx| and |dy| go to the horizontal axis; screen y grows downward, so negative
      // dy is kUp.
      Command command;
      if (Math.abs(dy) > Math.abs(dx))
        command = dy <= 0 ? Command.kUp : Command.kDown;
      else
        command = dx >= 0 ? Command.kRight : Command.kLeft;

      // A repeat of the previous direction is dropped unless allowsConsecutive is set, but the
      // start point has already moved, so the next threshold counts from here.
      if (allowsConsecutive || lastCommand != command) {
        lastCommand = command;

        onDpadEvent(command);
      }
    }
  }

  public final DpadModule setAllowsConsecutiveDirections(boolean consecutive) {
    allowsConsecutive = consecutive;
    return this;
  }

  public final DpadModule setLongPressDuration(long millis) {
    longPressMillis = millis;
    return this;
  }

  public final DpadModule setSwipeDistance(float initialPixels, float remainingPixels) {
    firstDistanceSquared = initialPixels * initialPixels;
    remainingDistanceSquared = remainingPixels * remainingPixels;
    return this;
  }
}
