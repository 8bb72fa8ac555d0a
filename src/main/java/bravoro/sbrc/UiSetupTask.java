package bravoro.sbrc;

import java.util.UUID;

/**
 * Sends the user interface mode of a {@link StandardClient} to its device once the manager is
 * ready.
 */
final class UiSetupTask implements Runnable {
    private final SbrcManager manager;
    private final UUID deviceId;
    private final UserInterfaceMode mode;

    /**
     * The client is the one whose layout the mode describes; only the manager, the device and the
     * mode are needed to send it.
     */
    UiSetupTask(StandardClient client, SbrcManager manager, UUID deviceId, UserInterfaceMode mode) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.mode = mode;
    }

    @Override
    public final void run() {
        manager.setUserInterfaceMode(deviceId, mode);
    }
}
