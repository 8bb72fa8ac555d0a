/*
 * Service that hands out its MiniServiceNative binder, holds a Wi-Fi multicast lock while alive,
 * and routes install requests through InstallHandler. Install status and progress come back
 * through the InstallListener methods and go on to the binder.
 */
package bravoro.sbrc.miniservices;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import bravoro.sbrc.SbrcManager;

import java.util.UUID;

/**
 * Background Service hosting an {@link SbrcManager} and handling app install requests
 * from remote clients.
 */
public final class SbrcService extends Service implements InstallListener {
    private WifiManager.MulticastLock multicastLock;
    private final MiniServiceNative binder = new MiniServiceNative(this);
    /**
     * Built when the service is constructed, so it is bound to the constructing thread's looper,
     * and install requests from any thread run there.
     */
    private final InstallHandler handler = new InstallHandler(this);
    // Maintain the SbrcManager for services.
    private SbrcManager sbrcManager;

    static void reset() {
    }

    /**
     * Hook invoked when a phone asks to cancel an app install. The download, once started, runs
     * to its end.
     */
    static void cancelInstall() {
    }

    @Override
    public final void onInstallStatus(int result, String pkg) {
        binder.updateApp(result, pkg);
    }

    @Override
    public final void onInstallProgress(UUID id, int requestId, int result, long downloaded, long total, byte status) {
        // Passes progress on unchanged; InstallHandler also calls this directly with the immediate
        // start result.
        binder.installAppResult2(id, requestId, result, downloaded, total, status);
    }

    final void requestInstall(UUID id, int reqId, String pkg, int versionCode, String url) {
        handler.sendInstallRequest(id, reqId, pkg, versionCode, url);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        final WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("SBRC");
        // The lock stays held until onDestroy releases it.
        multicastLock.acquire();
        sbrcManager = SbrcManager.internalCreate(binder);
        binder.initialize();
        Log.i("SBRC", "Aquired MulticastLock " + multicastLock);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        binder.release();
        Log.i("SBRC", "Releasing MulticastLock " + multicastLock);
        // Checking isHeld keeps release from being called on a lock no longer held, and clearing
        // the field makes a repeat call do nothing.
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                multicastLock.release();
            }
            multicastLock = null;
        }
    }
}
