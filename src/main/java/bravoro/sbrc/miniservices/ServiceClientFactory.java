package bravoro.sbrc.miniservices;

import android.content.Context;
import android.widget.FrameLayout;

import bravoro.sbrc.Client;
import bravoro.sbrc.ClientFactory;
import bravoro.sbrc.Identity;
import bravoro.sbrc.RightMenu;
import bravoro.sbrc.SbrcManager;
import bravoro.sbrc.SbrcServiceCallback;
import bravoro.sbrc.gesture.SoundMenuHandler;
import bravoro.sbrc.payment.PaymentDialogActivity;

/**
 * Builds clients for the service given to attach. getContext, register, registerFactory and
 * launchClient use that service, so attach must run before any of them.
 */
public class ServiceClientFactory extends ClientFactory {

  private boolean landscape;
  private RightMenu rightMenu = RightMenu.standard();
  private BaseServiceNative service;
  private SoundMenuHandler renderer;

  /**
   * Hook invoked before the identities of the connected clients are returned.
   */
  public static void preload() {
    /* empty */
  }

  public static void release() {
    /* empty */
  }

  /**
   * Hook invoked when an edge swipe has opened one of the edge menus.
   */
  public static void onEdgeMenuOpened() {
    /* empty */
  }

  public SoundMenuHandler getRenderer() {
    return renderer;
  }
  
  public void setRightMenu(RightMenu rightMenu) {
    this.rightMenu = rightMenu;
  }

  protected final void attach(
      BaseServiceNative service, 
      final FrameLayout container, 
      final int[] iconIds) {
    this.service = service;
    // The renderer stays null until attach runs, and getRenderer returns it as it is.
    this.renderer = new SoundMenuHandler(service.getContext(), container, iconIds);
  }
  
  /**
   * This registers the factory passed in, not this one.
   */
  public final void registerFactory(ServiceClientFactory factory) {
    service.setSettings(factory);
  }

  void setLandscape(boolean landscape) {
    this.landscape = landscape;
  }

  protected boolean launchClient(final SbrcServiceCallback callback, final long high, final long low,
      final String localizedTitle) {
    return PaymentDialogActivity.startPayment(service, callback, high, low, localizedTitle, this);
  }

  /**
   * Returns the context of the attached service.
   */
  public Context getContext() {
    return service.getContext();
  }

  /** Registers this factory with the attached service. */
  public final void register() {
    service.setSettings(this);
  }

  @Override
  public final Client create() {
    // Every new client gets the current orientation and this factory, so
    // createClient overrides need not set either.
    MiniServiceClient client = createClient();
    client.internalSetLandscape(landscape);
    client.setFactory(this);
    return client;
  }

  protected int adjustValue(BaseServiceNative service, int value, int def) {
    return value;
  }

  protected int getEventMask() {
    return 8;
  }

  protected MiniServiceClient createClient() {
    return new MiniServiceClient();
  }

  public RightMenu getRightMenu() {
    return rightMenu;
  }

  @Override
  public Object moveOut(Client client, Identity identity, ClientFactory newFactory) {
    // moveOut hands on the client object unchanged, and moveIn casts it back. Data given to
    // moveIn must therefore be a Client.
    return client;
  }

  @Override
  public Client moveIn(Identity identity, ClientFactory oldFactory, SbrcManager manager, Object state) {
    return (Client) state;
  }
}
