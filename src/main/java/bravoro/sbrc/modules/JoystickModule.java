/*
 * Maps a touch drag to joystick offsets measured from a knob centre placed where the finger first
 * touched. On each move and at release, the knob is dragged along so the finger stays within a
 * radius, then kept inside the given rect, and the offset from knob to finger goes to
 * onJoystickEvent. A cancel reports NaN offsets.
 */
package bravoro.sbrc.modules;

import android.graphics.PointF;
import android.graphics.Rect;

import bravoro.sbrc.Module;
import bravoro.sbrc.UserInterfaceMode;
import bravoro.sbrc.events.PanState;

import java.util.UUID;

public abstract class JoystickModule extends Module {

  /**
   * min and max are int rect bounds; values at or above max return max.
   */
  private static final float clamp(float value, int min, int max) {
    return value < min ? min : value >= max ? max : value;
  }

  /**
   * Knob centre in view coordinates, set in onBegin and moved by updateStick.
   */
  private float knobX = 0, knobY = 0;
  private float maxRadiusSquared = 144 * 144;

  protected JoystickModule() {
    super(UserInterfaceMode.InteractionType.kJoystick, false);
  }

  private void updateStick(PanState state, PointF point, Rect rect) {
    float relX = point.x - knobX;
    float relY = point.y - knobY;
    float length2 = relX * relX + relY * relY;

    // Drag the knob along so the finger stays within the radius
    if (length2 > maxRadiusSquared) {
      // Example: radius 144 and finger 180 px right of the knob give factor 0.8; the knob moves 36
      // px toward the finger and the offset becomes 144.
      float factor = (float) Math.sqrt(maxRadiusSquared / length2);

      knobX = factor * knobX + (1.0f - factor) * point.x;
      knobY = factor * knobY + (1.0f - factor) * point.y;

      relX *= factor;
      relY *= factor;
    }

    // If clamping moved the knob, the offset is recomputed from the clamped knob and scaled to
    // exactly the radius length, even when the finger is closer than that.
    float newKnobX = clamp(knobX, rect.left, rect.right);
    float newKnobY = clamp(knobY, rect.top, rect.bottom);
    if (newKnobX != knobX || newKnobY != knobY) {
      knobX = newKnobX;
      knobY = newKnobY;

      relX = (point.x - newKnobX);
      relY = (point.y - newKnobY);

      float factor = (float) Math.sqrt(maxRadiusSquared / (relX * relX + relY * relY));
      relX *= factor;
      relY *= factor;
    }

    onJoystickEvent(state, relX, relY);
  }

  @Override
  protected void onBegin(UUID uuid, int fingerId, PointF point, Rect rect) {
    knobX = point.x;
    knobY = point.y;

    onJoystickEvent(PanState.kBegin, 0, 0);
  }

  @Override
  protected void onCancel(UUID uuid, int fingerId) {
    onJoystickEvent(PanState.kCanceled, Float.NaN, Float.NaN);
  }

  @Override
  protected void onEnd(UUID uuid, int fingerId, PointF point, Rect rect) {
    updateStick(PanState.kEnd, point, rect);
  }

  protected abstract void onJoystickEvent(PanState state, float x, float y);

  @Override
  protected void onMove(UUID uuid, int fingerId, PointF point, Rect rect) {
    updateStick(PanState.kMove, point, rect);
  }

  public final void setRadius(float pixels) {
    maxRadiusSquared = pixels * pixels;
  }
}
