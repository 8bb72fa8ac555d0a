/*
 * Applies a remote editor action to the session's TextView on its handler thread, then hides the
 * soft keyboard.
 */
package bravoro.sbrc.android;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

final class EditorActionTask implements Runnable {
    final RemoteTextInputMonitor.RemoteTextSession textSession;

    EditorActionTask(RemoteTextInputMonitor.RemoteTextSession textSession) {
        this.textSession = textSession;
    }

    @Override
    public final void run() {
        // Masking keeps only the action bits of the view's IME options, so the view's configured
        // action is the one that fires.
        textSession.view.onEditorAction(textSession.view.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        InputMethodManager imm = (InputMethodManager) textSession.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textSession.view.getWindowToken(), 0);
    }
}
