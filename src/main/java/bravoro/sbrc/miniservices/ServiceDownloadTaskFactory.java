/*
 * Builds the download tasks of the embedded service: create casts its context to SbrcService and
 * passes it, with the other arguments unchanged, to a new ServiceDownloadTask.
 */
package bravoro.sbrc.miniservices;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

final class ServiceDownloadTaskFactory implements DownloadTask.DownloadTaskFactory {
  @Override
  public final DownloadTask create(
      Context context, UUID id, int reqId, HashMap pendingDownloads,
      String pkg) {
    // context must be an SbrcService. Any other Context throws ClassCastException.
    SbrcService service = (SbrcService) context;
    return new ServiceDownloadTask(service, id, reqId, pendingDownloads, pkg);
  }
}
