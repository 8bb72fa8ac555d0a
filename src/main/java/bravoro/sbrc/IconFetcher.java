package bravoro.sbrc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.ConditionVariable;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Runs on the UI thread: draws the activity's window into a bitmap and puts it as PNG into
 * <code>out[0]</code>. <code>done</code> is opened whatever happens, so the waiting thread goes on.
 */
final class IconFetcher implements Runnable {
    private final Activity activity;
    private final byte[][] out;
    private final ConditionVariable done;

    /**
     * The manager is the one that waits on <code>done</code>; the fetcher needs only the others.
     */
    IconFetcher(SbrcManager manager, Activity activity, byte[][] out, ConditionVariable done) {
        this.activity = activity;
        this.out = out;
        this.done = done;
    }

    @Override
    public final void run() {
        try {
            View view = activity.getWindow().getDecorView();
            // A window that is not laid out yet has no size; out[0] then stays null.
            if ((view.getWidth() > 0) && (view.getHeight() > 0)) {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                bitmap.recycle();
                out[0] = png.toByteArray();
            }
        } finally {
            done.open();
        }
    }
}
