package bravoro.sbrc.android;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import bravoro.sbrc.SbrcManager;
import bravoro.sbrc.TextSession;

import java.util.UUID;

/**
 * A helper class to wrap an existing TextView for remote input.
 * <br>
 * This class takes over the focus events of a TextView (still forwarding them to the previous
 * listener), and starts a remote text session with all connected clients when the TextView is
 * focused. The session is detached again when the TextView loses focus.
 */
public final class RemoteTextInputMonitor implements View.OnFocusChangeListener {
    final static class RemoteTextSession extends TextSession {
        final TextView view;
        private final Handler handler;

        public RemoteTextSession(TextView view, Handler handler) {
            super(view.getInputType(), view.getImeOptions(), toText(view.getHint()), toText(view.getText()));
            this.view = view;
            this.handler = handler;
        }

        private static String toText(CharSequence text) {
            return text == null ? "" : text.toString();
        }

        @Override
        protected final void onRemoteText(String text) {
            handler.post(new SetTextTask(this, text));
        }

        @Override
        protected final void onRemoteEditorAction() {
            handler.post(new EditorActionTask(this));
        }
    }

    private final SbrcManager manager;
    private final View.OnFocusChangeListener previousListener;
    private TextSession session = null;
    private final Handler handler;

    private RemoteTextInputMonitor(SbrcManager manager, TextView view) {
        this.manager = manager;
        this.previousListener = view.getOnFocusChangeListener();
        this.handler = new Handler();
    }

    /**
     * Attach a TextView to SBRC, so that the TextView is ready for remote control input.
     * <br>
     * This method must be called from the main UI thread!
     *
     * @param manager The SbrcManager for managing the text session.
     * @param view The TextView to attach.
     */
    public static void attach(SbrcManager manager, TextView view) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("This method must be called from the main UI thread!");
        } else {
            view.setOnFocusChangeListener(new RemoteTextInputMonitor(manager, view));
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (previousListener != null) {
            previousListener.onFocusChange(v, hasFocus);
        }
        TextView view = (TextView) v;
        if (hasFocus && session == null) {
            session = new RemoteTextSession(view, handler);
            for (UUID id : manager.allClientIds()) {
                manager.request(id, session);
            }
        } else if (!hasFocus && session != null) {
            session.detach(manager);
            session = null;
        }
    }

}
