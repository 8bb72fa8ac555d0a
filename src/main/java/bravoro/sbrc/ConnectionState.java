/*
 * Phases of the connection, decoded from an integer code by valueOf(int).
 */
package bravoro.sbrc;

@SDKExported
public enum ConnectionState {
    kDisconnected, kWaiting, kConnected, kIdentifying, kReconnecting;

    /**
     * Codes 0 to 4 map in declaration order; any other value returns null. Callers must check for
     * null before switching on the result or calling its methods.
     */
    public static ConnectionState valueOf(int value) {
        ConnectionState state;
        switch (value) {
        case 0:
            state = kDisconnected;
            break;
        case 1:
            state = kWaiting;
            break;
        case 2:
            state = kConnected;
            break;
        case 3:
            state = kIdentifying;
            break;
        case 4:
            state = kReconnecting;
            break;
        default:
            state = null;
        }
        return state;
    }
}
