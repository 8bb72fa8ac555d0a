package bravoro.sbrc.client;

/**
 * Current installation progress of an application.
 */
public class InstallProgress {
    /**
     * The different statuses for an app to be installed.
     */
    public enum InstallStatus {
        /** The app is currently downloading. */
        kDownloading,
        /** The app has been downloaded and is currently being installed. */
        kInstalling,
        /** The app has finished installing or failed to download/install. */
        kFinished;

        static InstallStatus fromCode(byte code) {
            switch (code) {
            case 0: return kDownloading;
            case 1: return kInstalling;
            case 2: return kFinished;
            }
            return null;
        }
    }

    /** The number of bytes downloaded till now. */
    public final long downloaded;
    /** The total size of the file to download. */
    public final long totalSize;
    /** The current status of the installation. */
    public final InstallStatus status;

    InstallProgress(long downloaded, long totalSize, byte status) {
        this.downloaded = downloaded;
        this.totalSize = totalSize;
        this.status = InstallStatus.fromCode(status);
    }
}
