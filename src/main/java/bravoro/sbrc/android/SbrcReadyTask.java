/*
 * Runnable that the manager runs once ready, calling the activity's onSbrcReady hook.
 */
package bravoro.sbrc.android;

final class SbrcReadyTask implements Runnable {
    final SbrcActivity activity;

    SbrcReadyTask(SbrcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onSbrcReady();
    }
}
