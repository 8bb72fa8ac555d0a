/*
 * Callbacks that download tasks use to report install status and progress.
 */
package bravoro.sbrc.miniservices;

import java.util.UUID;

public interface InstallListener {
    void onInstallStatus(int result, String pkg);
    void onInstallProgress(UUID id, int requestId, int result, long downloaded, long total, byte status);
}
