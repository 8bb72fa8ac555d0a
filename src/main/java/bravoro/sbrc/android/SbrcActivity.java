package bravoro.sbrc.android;

import android.app.Activity;
import android.os.Bundle;

import bravoro.sbrc.SbrcManager;

/**
 * Simple activity that will automatically initialise and manage an SbrcManager for the app.
 */
public class SbrcActivity extends Activity {
    private SbrcManager sbrcManager;

    /**
     * Get the SbrcManager managed by this activity.
     *
     * @return The SbrcManager managed by this activity, or <code>null</code> if it could not be created.
     */
    public final SbrcManager getSbrcManager() {
        return sbrcManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sbrcManager = SbrcManager.create(this);
        if (sbrcManager != null) {
            sbrcManager.runWhenReady(new SbrcReadyTask(this));
        }
    }

    @Override
    protected void onDestroy() {
        if (sbrcManager != null) {
            sbrcManager.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (sbrcManager != null) {
            sbrcManager.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sbrcManager != null) {
            sbrcManager.resume();
        }
    }

    /**
     * Callback method to indicate that the SbrcManager is ready to use.
     */
    protected void onSbrcReady() {

    }
}
