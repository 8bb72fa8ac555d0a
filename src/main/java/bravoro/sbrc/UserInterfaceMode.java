package bravoro.sbrc;

import java.util.Arrays;

/**
 * Describes the user interface requirements of an application.
 * 
 */
@SDKExported
public final class UserInterfaceMode {

    /**
     * Kind of user input handled by one interaction slot.
     */
    @SDKExported
    public enum InteractionType {
        /**
         * Each constant's byte value must stay in step with the switch in valueOf.
         */
        kStandard((byte) 0),
        kJoystick((byte) 1);

        /**
         * Maps a byte back to a constant. Any byte other than 0 or 1 gives null instead of
         * throwing.
         */
        public final static InteractionType valueOf(byte val) {
            switch (val) {
                case 0:
                    return kStandard;
                case 1:
                    return kJoystick;
                default:
                    return null;
            }
        }

        /** Internal use only. */
        InteractionType(byte value) {
            this.value = value;
        }

        /** Internal use only. */
        public final byte value;
    }

    /**
     * The type of user input that the application handles.
     * 
     */
    final public InteractionType[] interactionTypes;
    /** The screen rows needed by the application. */
    final public byte rows;
    /** The screen columns needed by the application. */
    final public byte columns;
    final public boolean isLandscape;

    public UserInterfaceMode(InteractionType[] interactionTypes, int rows, int columns, boolean isLandscape) {
        // These two checks keep the cell count in 1..4. For example, 2x2 = 4 passes, while 1x5 = 5
        // and 0x3 = 0 are rejected.
        if (rows * columns <= 0) throw new IllegalArgumentException("Unsatisfied constraint: 1 <= rows * columns");
        if (rows * columns > 4) throw new IllegalArgumentException("Unsatisfied constraint: rows * columns <= 4");
        // There are always exactly four slots. A shorter array is padded with nulls and a longer
        // one is cut to four. Every null then becomes kStandard, so {kJoystick} ends as
        // {kJoystick, kStandard, kStandard, kStandard}.
        this.interactionTypes = Arrays.copyOf(interactionTypes, 4);
        for (int i = 0; i < 4; i++)
            if (this.interactionTypes[i] == null)
                this.interactionTypes[i] = InteractionType.kStandard;

        this.rows = (byte) rows;
        this.columns = (byte) columns;
        this.isLandscape = isLandscape;
    }

    /**
     * Builds from raw bytes with no range checks. Unlike the other constructor, an unknown
     * interaction code stays null here.
     */
    public UserInterfaceMode(byte interact1, byte interact2, byte interact3, byte interact4, byte rows, byte columns, boolean isLandscape) {
        this.interactionTypes = new InteractionType[] {
                InteractionType.valueOf(interact1),
                InteractionType.valueOf(interact2),
                InteractionType.valueOf(interact3),
                InteractionType.valueOf(interact4)
        };
        this.rows = rows;
        this.columns = columns;
        this.isLandscape = isLandscape;
    }
}
