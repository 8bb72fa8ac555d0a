package bravoro.sbrc;

@SDKExported
public enum ShareType {
    /**
     * Request to share text. Data needed for this request is as follows:
     *
     * <ul>
     * <li>shareType: {@link #kText}
     * <li>data: Text to share, as byte array
     * </ul>
     */
    kText(1),

    /**
     * Request to share an image. Data needed for this request is as follows:
     *
     * <ul>
     * <li>shareType: {@link #kImage}
     * <li>data: Image data as byte array
     * </ul>
     */
    kImage(2),

    /**
     * Requests the rendering of HTML and sharing of the resulting image. Data needed
     * for this request is as follows:
     *
     * <ul>
     * <li>shareType: {@link #kHtmlImage}
     * <li>data: HTML of page to render, as byte array
     * </ul>
     *
     */
    kHtmlImage(3);

    /**
     * This code is what sendRequest passes to the service.
     */
    public final int value;
    private ShareType(int value) {
        this.value = value;
    }

    /**
     * Reverse of value, so codes other than 1 to 3 give null. This is separate from the generated
     * valueOf(String).
     */
    public static final ShareType valueOf (int value) {
        switch(value) {
        case 1: return kText;
        case 2: return kImage;
        case 3: return kHtmlImage;
        default: return null;
        }
    }
}
