/*
 * Requests a peer's avatar image as raw bytes, sized width by height with optional rounded
 * corners. The three values are fixed at construction and passed unchanged to the service's
 * requestAvatar call. Subclasses only supply onResult to handle the byte array.
 */
package bravoro.sbrc;

import android.os.RemoteException;

@SDKExported
public abstract class AvatarRequest extends AsyncRequest<byte[]> {
    private final int width;
    private final int height;
    private final int cornerRadius;

    /**
     * Final, so subclasses cannot change which service call is made. The callback, both halves of
     * the device id and the timeout are forwarded in the order requestAvatar takes them.
     */
    @Override
    final int sendRequest(long deviceIdMsb, long deviceIdLsb,
                          long timeout, SbrcService service,
                          SbrcServiceCallback callback) throws RemoteException {
        return service.requestAvatar(callback,
                deviceIdMsb, deviceIdLsb,
                timeout, width, height, cornerRadius);
    }

    public AvatarRequest(int width, int height, int cornerRadius) {
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }

    /**
     * Square-cornered variant: delegates with a corner radius of 0.
     */
    public AvatarRequest(int width, int height) {
       this(width, height, 0);
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }
}
