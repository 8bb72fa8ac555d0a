/*
 * Drives phones through PhoneDriver and checks what the clients made by the manager's
 * ClientFactory receive. Each test starts the app, connects phones, then reads the Logger lines
 * and the manager's lookups: allClientIds, clientWithId and identity. Factory switches are checked
 * in two ways. Between singleton factories from MoveNoOpsClientFactory the clients are told
 * nothing of the move. Towards an ordinary factory the old client gets a kChangeClientFactory
 * disconnect and each new client a connect. When the same phone connects again, its client is
 * replaced and the old one is passed to the factory's destroy.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.disconnect;
import static bravoro.sbrc.miniservices.PhoneDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import bravoro.sbrc.miniservices.PhoneDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S2: phones reach the factory's clients; singleton and switched factories; reconnects; lookups. */
public class PhonesAndClientsTest extends SbrcHarness {

    @Test
    public void connectIdentityUpdateAndDisconnectReachTheClients() {
        List<String> log = new ArrayList<String>();
        startApp(log);
        UUID ann = connect("Ann");
        UUID bob = connect("Bob");
        PhoneDriver.updateIdentity(ann, "Anna");
        disconnect(bob);

        // Lines appear in call order, and the identity line shows the old and the new nickname.
        // Bob's disconnect carries kPeerDisconnect.
        assertEquals(Arrays.asList("connect Ann @" + ann, "connect Bob @" + bob, "identity Ann>Anna @" + ann,
                "disconnect kPeerDisconnect @" + bob), log);
        // Only Ann remains after Bob's disconnect, which is why the lookups by Bob's id below give
        // null.
        assertEquals(Arrays.asList(ann), manager.allClientIds());
        assertEquals(1, manager.allClients().size());
        assertSame(manager.clientWithId(ann), manager.allClients().get(0));
        assertSame(manager, manager.clientWithId(ann).getSbrcManager());
        assertEquals("Anna", manager.identity(ann).nickname);
        assertEquals(PhoneDriver.phone(ann).userId, manager.identity(ann).userId);
        assertNull(manager.clientWithId(bob));
        assertNull(manager.identity(bob));
    }

    @Test
    public void singletonFactoryAndFactorySwitches() {
        startApp();
        Logger shared = new Logger();
        manager.setClientFactory(MoveNoOpsClientFactory.singleton(shared));
        UUID ann = connect("Ann");
        UUID bob = connect("Bob");
        assertSame(shared, manager.clientWithId(ann));
        assertSame(shared, manager.clientWithId(bob));
        // Vibrating the shared client reaches every phone it serves, with one vibration each.
        manager.vibrate(shared);
        assertEquals(1, PhoneDriver.phone(ann).vibrations);
        assertEquals(1, PhoneDriver.phone(bob).vibrations);
        // One phone leaving: the shared client still has its manager for the other.
        UUID cy = connect("Cy");
        disconnect(cy);
        assertSame(manager, shared.getSbrcManager());

        // Between two factories that skip the move, the new client is told nothing.
        Logger quiet = new Logger();
        manager.setClientFactory(MoveNoOpsClientFactory.singleton(quiet));
        assertSame(quiet, manager.clientWithId(ann));
        assertTrue(quiet.log.isEmpty());
        assertEquals(Arrays.asList("connect Ann @" + ann, "connect Bob @" + bob, "connect Cy @" + cy,
                "disconnect kPeerDisconnect @" + cy), shared.log);

        // To a plain factory: the old client is told the factory changed, each new one connects.
        final List<String> log = new ArrayList<String>();
        manager.setClientFactory(new ClientFactory() {
            public Client create() {
                return new Logger(log);
            }
        });
        // The order in which phones are moved to the new factory is not fixed, so both logs are
        // compared after sorting.
        assertEquals(sorted(Arrays.asList("disconnect kChangeClientFactory @" + ann, "disconnect kChangeClientFactory @" + bob)),
                sorted(quiet.log));
        assertEquals(sorted(Arrays.asList("connect Ann @" + ann, "connect Bob @" + bob)), sorted(log));
        assertSame(manager, manager.clientWithId(bob).getSbrcManager());
    }

    /**
     * Sorts a copy, so the caller's list, which may be a client's live log, keeps its order.
     */
    private static List<String> sorted(List<String> lines) {
        List<String> copy = new ArrayList<String>(lines);
        java.util.Collections.sort(copy);
        return copy;
    }

    @Test
    public void reconnectAndPhonesBeforeAnyFactory() {
        startApp();
        manager.subscribe(PhoneDriver.TAP);
        UUID ann = connect("Ann");
        // Before any factory is set, a phone is already listed but has no client.
        assertNull(manager.clientWithId(ann));
        assertEquals(Arrays.asList(ann), manager.allClientIds());

        final List<String> log = new ArrayList<String>();
        final List<Client> destroyed = new ArrayList<Client>();
        manager.setClientFactory(new ClientFactory() {
            public Client create() {
                return new ProxyClient(new Logger(log));
            }

            public void destroy(Client client) {
                destroyed.add(client);
            }
        });
        Client first = manager.clientWithId(ann);
        // The manager subscribed to TAP before connecting, so this tap reaches the client and is
        // logged.
        tap(ann, 2, 1);
        // The same phone connects again: the old client goes, a new one connects.
        connect("Ann");
        Client second = manager.clientWithId(ann);
        assertTrue(first != second);
        // Reconnecting hands the old client to destroy exactly once. The log then shows
        // kLocalReconnect followed by a fresh connect.
        assertEquals(Arrays.asList(first), destroyed);
        assertEquals(Arrays.asList("connect Ann @" + ann, "tap 2 1 @" + ann, "disconnect kLocalReconnect @" + ann,
                "connect Ann @" + ann), log);

        // Moving on, the proxy forwards the change; a proxy without a delegate drops everything.
        manager.setClientFactory(MoveNoOpsClientFactory.singleton(new ProxyClient(null)));
        tap(ann, 1, 1);
        disconnect(ann);
        // Only the change notice follows the first four lines. The later tap and disconnect go to
        // the proxy without a delegate and leave no line.
        assertEquals(Arrays.asList("disconnect kChangeClientFactory @" + ann), log.subList(4, log.size()));
    }
}
