package bravoro.sbrc.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bar that follows the finger while an edge menu is open. It starts at the middle of the
 * left or right screen edge and is moved by the finger's offset from where the swipe began.
 *
 * <p>It is sized like the menus, in units of a 640-wide screen. It must be a child of a
 * FrameLayout: setLeftSide sets its gravity there, and setOffset its translation.
 */
@SuppressLint("RtlHardcoded")
final class VolumeBarView extends View {
    /** Width and height in pixels, to be used for the layout parameters. */
    final int width;
    final int height;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /**
     * @param screenSize The width, height and density of the screen.
     */
    VolumeBarView(Context context, int[] screenSize) {
        super(context);
        int unit = screenSize[0] / 640;
        width = unit * 6;
        height = unit * 72;
        paint.setColor(0xff139bf2);
    }

    /**
     * Places the bar on the left screen edge for the left menu, otherwise on the right one.
     */
    void setLeftSide(boolean left) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = (left ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
    }

    /**
     * Moves the bar by the given offset, in pixels, from its place at the middle of its edge.
     */
    void setOffset(float dx, float dy) {
        setTranslationX(dx);
        setTranslationY(dy);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        float radius = getWidth() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
