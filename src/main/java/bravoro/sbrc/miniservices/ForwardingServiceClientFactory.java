/*
 * Wraps another ServiceClientFactory: the renderer, context and right-menu calls go to the inner
 * factory, and clients are made by the inner factory and then wrapped by the subclass's
 * wrapClient. Moving a client out yields the inner client taken from its wrapper, and moving one
 * in wraps that inner client again. Orientation is kept by both this factory and the inner one.
 */
package bravoro.sbrc.miniservices;

import android.content.Context;

import bravoro.sbrc.Client;
import bravoro.sbrc.ClientFactory;
import bravoro.sbrc.Identity;
import bravoro.sbrc.RightMenu;
import bravoro.sbrc.SbrcManager;
import bravoro.sbrc.gesture.SoundMenuHandler;

public abstract class ForwardingServiceClientFactory extends ServiceClientFactory {

  public final ServiceClientFactory delegate;

  public ForwardingServiceClientFactory(ServiceClientFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public final SoundMenuHandler getRenderer() {
    return delegate.getRenderer();
  }

  /**
   * Called on each client the inner factory creates and on each client passed in by moveIn; the
   * result is the client this factory exposes.
   */
  protected abstract ForwardingServiceClient wrapClient(MiniServiceClient delegate);

  @Override
  public final void setRightMenu(RightMenu menu) {
    delegate.setRightMenu(menu);
  }

  @Override
  final void setLandscape(boolean landscape) {
    // Both factories hold their own orientation flag, so both are updated to keep clients made
    // through either in step.
    super.setLandscape(landscape);
    delegate.setLandscape(landscape);
  }

  @Override
  public final Context getContext() {
    return delegate.getContext();
  }

  @Override
  public final MiniServiceClient createClient() {
    // delegate.create sets orientation and factory on the inner client. This factory's create then
    // sets them again on the wrapper.
    return wrapClient((MiniServiceClient) delegate.create());
  }

  @Override
  public final RightMenu getRightMenu() {
    return delegate.getRightMenu();
  }

  public final ServiceClientFactory getDelegate() {
    return delegate;
  }

  @Override
  public final Client moveIn(
      Identity identity, ClientFactory oldFactory, SbrcManager manager,
      Object state) {
    // state must be the inner MiniServiceClient that moveOut returned, or this throws
    // ClassCastException; no factory is set on the wrapper here, unlike createClient through
    // create.
    return wrapClient((MiniServiceClient) state);
  }

  @Override
  public final Object moveOut(Client client, Identity identity, ClientFactory newFactory) {
    // Throws ClassCastException if the client is not a ForwardingServiceClient.
    return ((ForwardingServiceClient) client).getDelegate();
  }
}
