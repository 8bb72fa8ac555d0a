/*
 * Wraps another MiniServiceClient, passing client key handling and motion events straight to it.
 * Orientation changes are applied to both the wrapper and the wrapped client, and the constructor
 * copies the wrapped client's current orientation.
 */
package bravoro.sbrc.miniservices;

import bravoro.sbrc.client.KeyCode;

/**
 * Forwards key and motion events to a wrapped {@link MiniServiceClient} instance.
 */
public class ForwardingServiceClient extends MiniServiceClient {

  private final MiniServiceClient delegate;

  public ForwardingServiceClient(MiniServiceClient delegate) {
    this.delegate = delegate;
    super.internalSetLandscape(delegate.isLandscape());
  }

  @Override
  protected void handleClientKey(KeyCode keyCode) {
    delegate.handleClientKey(keyCode);
  }

  @Override
  public final void dispatchMotion(short x, short y, short count, int properties) {
    delegate.dispatchMotion(x, y, count, properties);
  }

  /**
   * Used by ForwardingServiceClientFactory.moveOut to hand on the inner client rather than the
   * wrapper.
   */
  final MiniServiceClient getDelegate() {
    return delegate;
  }

  @Override
  public final void internalSetLandscape(boolean landscape) {
    super.internalSetLandscape(landscape);
    delegate.internalSetLandscape(landscape);
  }

}
