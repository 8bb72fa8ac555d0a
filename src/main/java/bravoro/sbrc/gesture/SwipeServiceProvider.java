/*
 * Factory layer over a previous factory that wraps each client in a SwipeService. Each of those
 * services shares this factory's renderer as its menu handler. The layer launches no clients of
 * its own.
 */
package bravoro.sbrc.gesture;

import bravoro.sbrc.SbrcServiceCallback;
import bravoro.sbrc.miniservices.ForwardingServiceClient;
import bravoro.sbrc.miniservices.ForwardingServiceClientFactory;
import bravoro.sbrc.miniservices.MiniServiceClient;
import bravoro.sbrc.miniservices.ServiceClientFactory;

public final class SwipeServiceProvider extends ForwardingServiceClientFactory {
    public SwipeServiceProvider(ServiceClientFactory previous) {
        super(previous);
    }

    @Override
    protected final ForwardingServiceClient wrapClient(MiniServiceClient client) {
        // Each wrapped client gets the handler returned by getRenderer().
        return new SwipeService(client, getRenderer());
    }

    @Override
    protected final boolean launchClient(SbrcServiceCallback callback, long high, long low, String localizedTitle) {
        // Every launch request is declined, and the callback, ids and title are not read.
        return false;
    }
}
