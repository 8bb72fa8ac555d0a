package bravoro.sbrc;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A remote text input session: the phones it is sent to show an editor with the text and hint.
 *
 * <p>Each phone answers several times while the session lasts: a text update calls
 * {@link #onRemoteText(String)}, a confirmation {@link #onRemoteEditorAction()}. An error ends the
 * session on that phone.
 */
@SDKExported
public abstract class TextSession extends AsyncRequest<InputTextInfo> {
    private final int inputType;
    private final int imeOptions;
    private final String hint;
    private final String text;
    /** The request code of the session on each phone it was sent to. */
    private final HashMap<UUID, Integer> requests = new HashMap<UUID, Integer>();

    /**
     * @param inputType The input type of the edited view, as in <code>TextView.getInputType()</code>.
     * @param imeOptions The editor options of the view, as in <code>TextView.getImeOptions()</code>.
     * @param hint The hint to show while the text is empty.
     * @param text The text to start with.
     */
    public TextSession(int inputType, int imeOptions, String hint, String text) {
        this.inputType = inputType;
        this.imeOptions = imeOptions;
        this.hint = hint;
        this.text = text;
    }

    /** The phone changed the text. */
    protected abstract void onRemoteText(String text);

    /** The phone confirmed the input. */
    protected abstract void onRemoteEditorAction();

    @Override
    final int sendRequest(long deviceIdMsb, long deviceIdLsb, long timeout, SbrcService service, SbrcServiceCallback callback) throws RemoteException {
        int requestId = service.requestStartInputText(callback, deviceIdMsb, deviceIdLsb, timeout, inputType, imeOptions, text, hint);
        if (requestId >= 0) {
            synchronized (requests) {
                requests.put(new UUID(deviceIdMsb, deviceIdLsb), requestId);
            }
        }
        return requestId;
    }

    /**
     * The session stays pending after each answer, until an error ends it.
     */
    @Override
    final boolean canRetry() {
        return true;
    }

    @Override
    protected final void onResult(SbrcManager manager, UUID target, int result, InputTextInfo data) {
        if (result != kOk) {
            synchronized (requests) {
                requests.remove(target);
            }
        }
        super.onResult(manager, target, result, data);
    }

    /**
     * A reply without error is a text update or a confirmation, as its isUpdateText tells. An
     * error only ends the session on that phone.
     */
    @Override
    protected final void onResult(int result, InputTextInfo data) {
        if ((result == kOk) && (data != null)) {
            if (data.isUpdateText) {
                onRemoteText(data.newText);
            } else {
                onRemoteEditorAction();
            }
        }
    }

    /**
     * Ends the session on every phone it is still open on.
     */
    public void detach(SbrcManager manager) {
        HashMap<UUID, Integer> open;
        synchronized (requests) {
            open = new HashMap<UUID, Integer>(requests);
            requests.clear();
        }
        for (Map.Entry<UUID, Integer> request : open.entrySet()) {
            manager.cancelRequest(request.getKey(), request.getValue());
        }
    }
}
