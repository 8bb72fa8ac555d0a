/*
 * Queues install requests as messages so the package installer is started on this handler's
 * looper. The outcome of starting is reported at once through the service's progress callback.
 */
package bravoro.sbrc.miniservices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import bravoro.sbrc.client.InstallProgress;

import java.util.UUID;

final class InstallHandler extends Handler {
    private final SbrcService service;
    private final PackageInstaller<SbrcService> installer;

    public InstallHandler(SbrcService service) {
        this.installer = new PackageInstaller<SbrcService>(new ServiceDownloadTaskFactory());
        this.service = service;
    }

    public final void sendInstallRequest(UUID id, int reqId, String pkg, int versionCode, String url) {
        // The request id and version code go in arg1 and arg2 and the client id in obj;
        // handleMessage reads them back from the same slots.
        Message msg = obtainMessage(1, reqId, versionCode, id);
        Bundle b = new Bundle(2);
        b.putString("package", pkg);
        b.putString("url", url);
        msg.setData(b);
        sendMessage(msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            final UUID id = (UUID) msg.obj;
            Bundle b = msg.getData();
            String packageName = b.getString("package");
            String url = b.getString("url");
            int result = installer.startInstall(service, id, msg.arg1, packageName, msg.arg2, url);
            // Example: result 0 gives status 0 (downloading), while an error code such as 13 gives
            // status 2 (finished).
            byte status = result == 0 ? (byte) InstallProgress.InstallStatus.kDownloading.ordinal() : (byte) InstallProgress.InstallStatus.kFinished.ordinal();
            service.onInstallProgress(id, msg.arg1, result, 0L, 0L, status);
            break;
        }
    }
}
