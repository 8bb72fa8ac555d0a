package bravoro.sbrc.miniservices;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import bravoro.sbrc.AsyncRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

/**
 * Task for downloading an APK and controlling the installation.
 *
 * The task downloads an APK and installs the APK. The APK is stored in the
 * temporary cache area of the context. The task reports progress on a
 * separate callback rather than through {@link AsyncTask#publishProgress(Object...)}.
 *
 * @param <C> The Service implementing {@link InstallListener} to be used for updating callbacks for changes in the state of the download.
 */
public abstract class DownloadTask<C extends Context & InstallListener> extends AsyncTask<URL, Void, Integer> {

    public interface DownloadTaskFactory<C extends Context & InstallListener> {
        /**
         * Create a new task.
         *
         * @param context The context used on which the task is installed. Should be an instance of both {@link Context} and {@link InstallListener}.
         * @param id The id of the remote client who requested the app.
         * @param reqId The request id supplied by the remote client, to be used in response to that client.
         * @param pendingDownloads The downloads in progress, keyed by package name. The task removes its package when it finishes.
         * @param pkg The name of the package being downloaded from the remote client.
         */
        DownloadTask<C> create(C context, UUID id, int reqId, HashMap<String, ?> pendingDownloads, String pkg);
    }

    /** The context maintained in the task. Details used when installing the task and running the callback. */
    protected final C context;
    // The details related to the actions.
    private final HashMap<String, ?> pendingDownloads;
    private final int reqId;
    private final UUID id;
    private final String pkg;
    // The details related to the APK to be installed.
    private File apkFile;

    private static byte STATE_DOWNLOADING = 0;
    private static byte STATE_INSTALLING = 1;
    private static byte STATE_FINISHED = 2;

    protected DownloadTask(C context, UUID id, int reqId, HashMap<String, ?> pendingDownloads, String pkg) {
        this.context = context;
        this.reqId = reqId;
        this.id = id;
        this.pendingDownloads = pendingDownloads;
        this.pkg = pkg;
    }

    // Prepare the temporary file used for storing the downloaded APK.
    // #returns 0 if successful or an error code on failure.
    private int prepareTempFile() {
        int statusCode = 0;
        // Seek for the best available cache area: external > internal
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
        }
        // Create the temporary file, readable by everyone so that it can be installed.
        try {
            apkFile = File.createTempFile("temp", ".apk", cacheDir);
            apkFile.setReadable(true, false);
        } catch (IOException e) {
            Log.e("SBRC", "Cannot create temporary file?", e);
            statusCode = 5;     // Cannot create the file
        }
        return statusCode;
    }

    // Start downloading the file.
    // #returns 0 if successful, 4 if cancelled or 6 on a connection or I/O failure.
    private int download(URL url) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        int statusCode = 0;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                statusCode = AsyncRequest.kNoInternet;     // Connection failure
            } else {
                // If the connection is OK, download the APK to the temporary area.
                final int length = conn.getContentLength();
                is = conn.getInputStream();
                os = new BufferedOutputStream(new FileOutputStream(apkFile));
                // Use a temporary buffer to transfer to the file. Remember to flush after that.
                int totalLength = 0;
                byte[] tmp = new byte[4096];
                int read;
                while ((read = is.read(tmp)) != -1) {
                    if (isCancelled()) {
                        statusCode = AsyncRequest.kCanceled; // Aborted
                        break;
                    }
                    totalLength += read;
                    os.write(tmp, 0, read);
                    reportProgress(0, totalLength, length, STATE_DOWNLOADING);
                }
                if (statusCode == 0) {
                    os.flush();
                }
            }
        } catch (IOException e) {
            Log.e("SBRC", "IOException while downloading", e);
            statusCode = AsyncRequest.kNoInternet; // Connection or I/O failure
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {}
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {}
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return statusCode;
    }

    // Report the result of installation via this method, from whichever state we are currently
    // in -- download, install or done.
    private void reportProgress(int result, int downloaded, int total, byte status) {
        context.onInstallProgress(id, reqId, result, downloaded, total, status);
    }

    protected Integer doInBackground(URL... params) {
        int statusCode;
        // Start task by creating the temporary file
        if ((statusCode = prepareTempFile()) != 0) {
            return statusCode;
        }
        // Start downloading the file
        if ((statusCode = download(params[0])) != 0) {
            // A failed or cancelled download leaves no partial file behind.
            apkFile.delete();
            return statusCode;
        }
        // Now install from the temporary file -- report progress and start the installation activity.
        reportProgress(0, 0, 0, STATE_INSTALLING);
        context.onInstallStatus(6, pkg);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(installIntent);
        apkFile.deleteOnExit();
        return 0;       // OK
    }

    // Handle conclusion of the download.
    private void finish(Integer result) {
        pendingDownloads.remove(pkg);
        reportProgress(result, 0, 0, STATE_FINISHED);
    }

    protected void onCancelled(Integer result) {
        finish(AsyncRequest.kCanceled);      // Aborted
    }

    protected void onPostExecute(Integer result) {
        finish(result);
    }
}
