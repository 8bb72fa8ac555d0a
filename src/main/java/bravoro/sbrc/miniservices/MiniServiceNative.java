/*
 * Links the mini service to its native base by keeping one current callback client, saving native
 * state when a callback unregisters and restoring identities from that state on the next
 * getIdentitiesFor call. Install requests go to the Android service, and screenshots are taken
 * from the current client when it can supply one. Most other native requests are answered through
 * asyncResult2 without further work, and two are ignored. Settings start as a plain
 * ServiceClientFactory, and the service also serves as the context.
 */
package bravoro.sbrc.miniservices;

import android.content.Context;
import android.os.RemoteException;

import bravoro.sbrc.Identity;
import bravoro.sbrc.SbrcServiceCallback;
import bravoro.sbrc.gesture.SoundMenuHandler;

import java.util.UUID;

public final class MiniServiceNative extends BaseServiceNative {
  /**
   * Last callback passed to getIdentities or getIdentitiesFor; cleared by handleDeadClient,
   * returned as the default client and used as the screenshot source.
   */
  private SbrcServiceCallback currentClient;

  final SbrcService service;
  /**
   * Null until unregisterCallback first runs; afterwards holds the saveState output that
   * getIdentitiesFor passes to loadStates.
   */
  private byte[] savedState;

  public MiniServiceNative(SbrcService service) {
    this.service = service;
    setSettings(new ServiceClientFactory());
  }

  @Override
  public final Identity[] getIdentities(SbrcServiceCallback client) throws RemoteException {
    currentClient = client;
    getSettings().preload();
    return copyAllClients(nativeHandle);
  }

  @Override
  public final Identity[] getIdentitiesFor(SbrcServiceCallback client, int[] outCount)
      throws RemoteException {
    currentClient = client;
    enableNetworkTraffic2(true);

    byte[] state = savedState;
    Identity[] result;
    // State exists only after unregisterCallback has saved it. Until then there are no identities
    // and the count is 0. outCount needs at least one element.
    if (state != null) {
      getSettings().preload();
      result = loadStates(nativeHandle, state, outCount);
    } else {
      result = new Identity[0];
      outCount[0] = 0;
    }
    return result;
  }

  @Override
  protected final String getServiceName() {
    CharSequence name = service.getApplicationInfo().loadLabel(service.getPackageManager());
    return name != null ? name.toString() : "?";
  }

  @Override
  public final void unregisterCallback(SbrcServiceCallback client) throws RemoteException {
    // Network traffic stays on while the payment window is showing; otherwise it is turned off
    // until the next getIdentitiesFor call turns it on again.
    if (!PaymentWindowActivity.isShowing()) {
      enableNetworkTraffic2(false);
    }
    // The renderer stays null until attach has run on the current settings factory, hence the
    // check; its pending selection and volume change are handled before the state is saved.
    SoundMenuHandler renderer = getSettings().getRenderer();
    if (renderer != null) {
      renderer.consumeSelection();
      renderer.applyVolumeChange();
    }
    savedState = saveState();
  }

  @Override
  public final Context getContext() {
    return service;
  }

  @Override
  public final void handleDeadClient(SbrcServiceCallback client) {
    // Only the current client is cleared, so a dead client that was already replaced leaves the
    // newer one in place.
    if (currentClient == client) {
      currentClient = null;
    }
  }

  @Override
  protected final SbrcServiceCallback getDefaultClient() {
    return currentClient;
  }

  @Override
  protected final void reportCancelInstallApp(
      long hi, long lo, int requestCode, String handle) {
    // The request identifiers are unused; the pending install is cancelled through the static
    // SbrcService.cancelInstall.
    SbrcService.cancelInstall();
  }

  @Override
  protected final void reportGetAppIcon(long hi, long lo, int requestCode, String handle, short userData) {
    asyncResult2(hi, lo, requestCode);
  }

  @Override
  protected final void reportInstallApp(
      long hi, long lo, int requestCode, String packageName, int versionCode, String url,
      String versionName, byte[] executableHash) {
    // hi and lo form the request UUID; versionName and executableHash are not passed on.
    service.requestInstall(new UUID(hi, lo), requestCode, packageName, versionCode, url);
  }

  @Override
  protected final void reportListApps(long hi, long lo, int requestCode, int userData) {
    asyncResult2(hi, lo, requestCode);
  }

  @Override
  protected final void reportMedia(long hi, long lo, int requestCode, String handle) {
    asyncResult2(hi, lo, requestCode);
  }

  @Override
  protected final void reportReceivedText(long hi, long lo, String text) {
    /* Ignored */ }

  @Override
  protected final void reportScreenshot(long hi, long lo, int requestCode) {
    // The local copy keeps the null check and the call on the same object even if currentClient
    // changes in between.
    SbrcServiceCallback callback = currentClient;
    if (callback != null) {
      try {
        final byte[] data = callback.getSnapshot();
        if (data != null) {
          screenshotResult(nativeHandle, hi, lo, requestCode, data);
          return;
        }
      } catch (RemoteException e) {
        /* ignored: fall through */
      }
    }
    // Reached when there is no client, the snapshot is null or the remote call fails; the request
    // is then answered through asyncResult2 instead of screenshotResult.
    asyncResult2(hi, lo, requestCode);
  }

  @Override
  protected final void reportSetName(String name) {
    /* Ignored */ }

  @Override
  protected final void reportStartApp(long hi, long lo, int requestCode, String handle) {
    asyncResult2(hi, lo, requestCode);
  }

  @Override
  protected final void reportUninstallApp(long hi, long lo, int requestCode, String handle) {
    asyncResult2(hi, lo, requestCode);
  }
}
