/*
 * The platform a connected controller runs on, with valueOf(int) decoding the numeric platform
 * code.
 */
package bravoro.sbrc;

@SDKExported
public enum ClientPlatform {
    kUnknown, kIOS, kAndroid, kWindowsPhone, kBlackBerry, kFirefoxOS, kSymbian, kTizen;

    /**
     * Codes 0 to 7 follow declaration order. Any other value, including a negative one, becomes
     * kUnknown rather than null or an exception, so callers need no null check. Example:
     * valueOf(9) returns kUnknown. This int overload sits beside the enum's built-in
     * valueOf(String).
     */
    public static final ClientPlatform valueOf(int value) {
        ClientPlatform platform;
        switch (value) {
        case 0:
            platform = ClientPlatform.kUnknown;
            break;
        case 1:
            platform = ClientPlatform.kIOS;
            break;
        case 2:
            platform = ClientPlatform.kAndroid;
            break;
        case 3:
            platform = ClientPlatform.kWindowsPhone;
            break;
        case 4:
            platform = ClientPlatform.kBlackBerry;
            break;
        case 5:
            platform = ClientPlatform.kFirefoxOS;
            break;
        case 6:
            platform = ClientPlatform.kSymbian;
            break;
        case 7: 
            platform = ClientPlatform.kTizen;
            break;
        default:
            platform = ClientPlatform.kUnknown;
        }
        return platform;
    }
}
