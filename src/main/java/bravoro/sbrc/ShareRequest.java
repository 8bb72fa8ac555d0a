package bravoro.sbrc;

import android.os.RemoteException;

import java.nio.charset.Charset;

/**
 * Requests sharing of the data provided with the request.
 */
@SDKExported
public abstract class ShareRequest extends AsyncRequest<Void> {
    /** The type of data to share. */
    private final ShareType shareType;
    /**
     * The data to share. The type of data depends on the share request type: kImage,
     * kText, etc.
     */
    private final byte[] data;
    /** The width of the image data. */
    private final int width;
    /** The height of the image data. */
    private final int height;

    /**
     * Constructs a {@link ShareRequest} reference for text or HTML.
     *
     * @param shareType The type of data to share. Must be {@link ShareType#kText}
     *            or {@link ShareType#kHtmlImage}.
     * @param message The message to send. HTML is rendered at 320x568; use
     *            {@link #ShareRequest(ShareType, String, int, int)} for other sizes.
     */
    public ShareRequest(ShareType shareType, String message) {
        // Asserts run only when enabled, so otherwise an unsupported type passes unchecked.
        assert (shareType == ShareType.kText) || (shareType == ShareType.kHtmlImage);
        this.shareType = shareType;
        data = message.getBytes(Charset.forName("UTF-8"));
        // The default render size matches the 320x568 that SbrcManager.getSize assumes when the
        // service is unreachable.
        width = 320;
        height = 568;
    }

    /**
     * Constructs a {@link ShareRequest} reference to render HTML and share image.
     *
     * @param shareType The type of data to share. Must be {@link ShareType#kHtmlImage}.
     * @param htmlMessage The HTML data to render and share.
     * @param width The width of the rendered image.
     * @param height The height of the rendered image.
     */
    public ShareRequest(ShareType shareType, String htmlMessage, int width, int height) {
        assert (shareType == ShareType.kHtmlImage);
        this.shareType = shareType;
        data = htmlMessage.getBytes(Charset.forName("UTF-8"));
        this.width = width;
        this.height = height;
    }

    /**
     * This is for ready-made image data. The array is kept, not copied, and the size is left at
     * 0x0.
     */
    public ShareRequest(ShareType shareType, byte[] imageData) {
        assert (shareType == ShareType.kImage);
        this.shareType = shareType;
        data = imageData;
        width = 0;
        height = 0;
    }

    @Override
    final int sendRequest(long deviceIdMsb, long deviceIdLsb, long timeout, SbrcService service, SbrcServiceCallback callback) throws RemoteException {
        // Returns a request ID, or a negated error code that SbrcManager.request reports through
        // onResult.
        return service.requestShare(callback, deviceIdMsb, deviceIdLsb, timeout,
                                                      shareType.value, width, height, data);
    }

    /**
     * Returns the stored array itself, so changes by the caller alter what is sent.
     */
    public final byte[] getData() {
        return data;
    }

    public final int getHeight() {
        return height;
    }

    public final ShareType getShareType() {
        return shareType;
    }

    public final int getWidth() {
        return width;
    }
}
