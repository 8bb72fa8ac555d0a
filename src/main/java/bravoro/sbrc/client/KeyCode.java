package bravoro.sbrc.client;

/**
 * Enumeration of remote control keys.
 */
public enum KeyCode {
    kPower((byte) 0),
    kReboot((byte) 1),
    kVolumeDown((byte) 2),
    kVolumeUp((byte) 3),
    kHome((byte) 4),
    kMenu((byte) 5),
    kBack((byte) 6),
    kUp((byte) 7),
    kLeft((byte) 8),
    kDown((byte) 9),
    kRight((byte) 10),
    kOk((byte) 11);

    /** The code for this enum. */
    public final byte code;

    private KeyCode(byte code) {
        this.code = code;
    }

    /**
     * Resolve a {@link KeyCode} from an encoded byte.
     * @param code The byte to read
     * @return A {@link KeyCode} or <code>null</code> if the byte does not represent a valid {@link KeyCode}.
     */
    public static KeyCode fromCode(byte code) {
        switch (code) {
        case 0: return kPower;
        case 1: return kReboot;
        case 2: return kVolumeDown;
        case 3: return kVolumeUp;
        case 4: return kHome;
        case 5: return kMenu;
        case 6: return kBack;
        case 7: return kUp;
        case 8: return kLeft;
        case 9: return kDown;
        case 10: return kRight;
        case 11: return kOk;
        }
        return null;
    }
}
