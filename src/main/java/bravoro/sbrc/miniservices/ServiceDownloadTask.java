package bravoro.sbrc.miniservices;

import java.util.HashMap;
import java.util.UUID;

/**
 * Download and install task of the embedded {@link SbrcService}, which gets its progress.
 */
final class ServiceDownloadTask extends DownloadTask<SbrcService> {
    ServiceDownloadTask(SbrcService service, UUID id, int reqId, HashMap<String, ?> pendingDownloads, String pkg) {
        super(service, id, reqId, pendingDownloads, pkg);
    }
}
