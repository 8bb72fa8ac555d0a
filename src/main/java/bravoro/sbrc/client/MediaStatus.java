/*
 * Media playback states read from a byte; unknown bytes give null.
 */
package bravoro.sbrc.client;

/**
 * The different media statuses.
 */
public enum MediaStatus {
    kPlaying, kPaused;

    public static MediaStatus valueOf(byte v) {
        switch (v) {
        case 0: return kPlaying;
        case 1: return kPaused;
        }
        return null;
    }
}
