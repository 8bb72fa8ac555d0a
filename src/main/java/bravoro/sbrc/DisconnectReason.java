/*
 * Why a client was disconnected, decoded from an integer code; kChangeClientFactory is the reason
 * ClientFactory.moveOut reports.
 */
package bravoro.sbrc;

@SDKExported
public enum DisconnectReason {
    kPeerDisconnect, kLocalDisconnect, @Deprecated kLocalReconnect, kChangeClientFactory, kPeerTimeout, kPeerSuspend, kLocalSuspend;

    /**
     * Codes 0 to 6 follow declaration order, and 2 still decodes to the deprecated
     * kLocalReconnect. Anything else returns null. Example: valueOf(6) gives kLocalSuspend, while
     * valueOf(7) gives null.
     */
    public static DisconnectReason valueOf(int value) {
        DisconnectReason reason;
        switch (value) {
        case 0:
            reason = kPeerDisconnect;
            break;
        case 1:
            reason = kLocalDisconnect;
            break;
        case 2:
            reason = kLocalReconnect;
            break;
        case 3:
            reason = kChangeClientFactory;
            break;
        case 4:
            reason = kPeerTimeout;
            break;
        case 5:
            reason = kPeerSuspend;
            break;
        case 6:
          reason = kLocalSuspend;
          break;
        default:
            reason = null;
        }
        return reason;
    }
}
