/*
 * Tracks connected devices in a concurrent map keyed by device UUID, where each entry pairs the
 * device's Identity with the Client that a ClientFactory built for it. connect, disconnect and
 * updateIdentity each change one entry and then notify its Client. setClientFactory rebuilds the
 * Client of every entry through the old factory's moveOut and the new factory's moveIn. Whenever a
 * Client is attached to an entry, its sbrcManager field takes this registry's sbrcManager as it is
 * at that moment, and the field is cleared when the Client is detached.
 */
package bravoro.sbrc;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of clients. Manages looking up clients currently connected by UUID, by Client, and replacing an existing Client.
 *
 */
public final class ClientRegistry {

    /**
     * One Client can sit in several entries when a factory hands out the same instance, which is
     * why getUuids compares clients by reference.
     */
    public final ConcurrentHashMap<UUID, ClientEntry> clients = new ConcurrentHashMap<UUID, ClientEntry>();
    public ClientFactory clientFactory;
    public SbrcManager sbrcManager;

    public final Client getClient(UUID id) {
        ClientEntry e = clients.get(id);
        return e != null ? e.client : null;
    }

    /**
     * Scans every entry, so the cost grows with the number of connected devices; a client that is
     * not registered yields an empty list.
     */
    public final List<UUID> getUuids(Client client) {
        List<UUID> uuids = new ArrayList<UUID>(1);
        for (Map.Entry<UUID, ClientEntry> e : clients.entrySet()) {
            if (e.getValue().client == client) {
                uuids.add(e.getKey());
            }
        }
        return uuids;
    }

    /**
     * Setting the current factory again does nothing, and setting null only clears the field,
     * leaving each entry's Client in place. Otherwise the state returned by moveOut (null when
     * there was no previous factory) is passed to moveIn along with the old factory.
     */
    public final void setClientFactory(ClientFactory clientFactory) {
        if (this.clientFactory == clientFactory) return;
        Collection<ClientEntry> entries = clients.values();
        if (clientFactory != null) {
            for (ClientEntry e: entries) {
                Object state = null;
                if (this.clientFactory != null) {
                    state = this.clientFactory.moveOut(e.client, e.identity, clientFactory);
                    e.client.sbrcManager = null;
                }
                e.client = clientFactory.moveIn(e.identity, this.clientFactory, sbrcManager, state);
                e.client.sbrcManager = sbrcManager;
            }
        }
        this.clientFactory = clientFactory;
    }

    public final void connect(Identity identity) {
        ClientEntry entry = new ClientEntry();
        entry.identity = identity;
        // put returns the entry this one displaced, so a reconnecting device's old Client receives
        // kLocalReconnect before its successor is built.
        ClientEntry replaced = clients.put(identity.deviceId, entry);
        if (replaced != null && replaced.client != null) {
            replaced.client.onDisconnect(replaced.identity, DisconnectReason.kLocalReconnect);
            replaced.client.sbrcManager = null;
        }
        if (clientFactory != null) {
            if (replaced != null) {
                // On a reconnect, the displaced entry's Client is passed to reinit instead of
                // calling create.
                entry.client = clientFactory.reinit(replaced.client);
            } else {
                entry.client = clientFactory.create();
            }
        } else {
            Log.w("SBRC", "Warning: Client connected before a factory is set.");
        }
        // Without a factory the entry is still stored, but with a null Client and no onConnect
        // call.
        if (entry.client != null) {
            entry.client.sbrcManager = sbrcManager;
            entry.client.onConnect(identity);
        }
    }

    public final void disconnect(UUID id, DisconnectReason reason) {
        // The entry is removed first so that the getUuids check below no longer counts it.
        ClientEntry entry = clients.remove(id);
        if (entry != null) {
            if (entry.client != null) {
                entry.client.onDisconnect(entry.identity, reason);
                // A client that a factory shares keeps its manager while other devices use it.
                if (getUuids(entry.client).isEmpty()) {
                    entry.client.sbrcManager = null;
                }
            }
            if (clientFactory != null) {
                clientFactory.destroy(entry.client);
            }
        }
    }

    public final void updateIdentity(UUID deviceId, UUID userId, String nickname) {
        ClientEntry entry = clients.get(deviceId);
        if (entry != null) {
            Identity previous = entry.identity;
            // The entry stays stored under deviceId, and the new Identity is built from deviceId,
            // userId and nickname.
            Identity updated = new Identity(deviceId, userId, nickname);
            entry.identity = updated;
            if (entry.client != null) {
                entry.client.onIdentityUpdated(previous, updated);
            }
        }
    }

    public static final class ClientEntry {
        Identity identity;
        public Client client;
    }
}
