package bravoro.sbrc.miniservices;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

final class ServiceFactory implements DownloadTask.DownloadTaskFactory {
  @Override
  public final DownloadTask create(
      Context context, UUID uuid, int type, HashMap serviceTypes,
      String appDescriptorLocation) {
    // context must be an SbrcService. Any other Context throws ClassCastException.
    SbrcService service = (SbrcService) context;
    return new ServiceSessionImpl(service, uuid, type, serviceTypes, appDescriptorLocation);
  }
}
