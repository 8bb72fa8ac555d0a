package bravoro.sbrc.miniservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import bravoro.sbrc.AsyncRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

/**
 * Mechanism for installing new Android packages from the device.
 */
public final class PackageInstaller<C extends Context & InstallListener> {
    private final HashMap<String, DownloadTask<C>> activeDownloads = new HashMap<String, DownloadTask<C>>();
    private final DownloadTask.DownloadTaskFactory<C> taskFactory;

    public PackageInstaller(DownloadTask.DownloadTaskFactory<C> factory) {
        taskFactory = factory;
    }

    /**
     * Start installing/downloading an application.
     *
     * This is an asynchronous operation which will return immediately. Progress is reported
     * through the {@link InstallListener} of the context.
     *
     * @param context The context within which the installation occurs.
     * @param id The id of the remote client who requested the app.
     * @param reqId The request id supplied by the remote client, to be used in response to that client.
     * @param packageName The name of the package to install.
     * @param versionCode The version code from which an installed package is considered up to date, so that nothing is installed.
     * @param url The URL from which the application is downloaded.
     * @return 0 if the installation has started, else one of the error codes: 1200 (already installed), 11 (already installing) or 13 (bad URL).
     */
    public final int startInstall(C context, UUID id, int reqId, String packageName, int versionCode, String url) {
        // Don't install packages already installed
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi.versionCode >= versionCode) {
                return AsyncRequest.kAlreadyInstalled;    // Application already installed
            }
        } catch (PackageManager.NameNotFoundException e) {}
        // Don't mix installations
        if (activeDownloads.containsKey(packageName)) {
            return AsyncRequest.kBlocked;      // Another installation is in progress
        }
        // Try installing the pack
        URL downloadUrl;
        try {
            downloadUrl = new URL(url);
        } catch (MalformedURLException e) {
            return AsyncRequest.kInvalid;      // Invalid apk url
        }
        // Otherwise start installing the pack -- start a download for the APK and report the status.
        final DownloadTask<C> task = taskFactory.create(context, id, reqId, activeDownloads, packageName);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, downloadUrl);
        activeDownloads.put(packageName, task);
        context.onInstallStatus(4, packageName);
        return 0;
    }
}
