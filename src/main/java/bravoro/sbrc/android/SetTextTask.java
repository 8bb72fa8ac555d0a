/*
 * Posted to the session's handler, created on the main thread, so remote text replaces the
 * TextView content on the UI thread.
 */
package bravoro.sbrc.android;

final class SetTextTask implements Runnable {
    final RemoteTextInputMonitor.RemoteTextSession textSession;
    final String text;

    SetTextTask(RemoteTextInputMonitor.RemoteTextSession textSession, String text) {
        this.textSession = textSession;
        this.text = text;
    }

    @Override
    public final void run() {
        textSession.view.setText(text);
    }
}
