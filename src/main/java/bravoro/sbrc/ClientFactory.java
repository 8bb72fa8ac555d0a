/*
 * Creates and retires Client instances as connections arrive, leave or switch factories. moveOut
 * disconnects and destroys a client, then hands it back as opaque state. moveIn builds a fresh
 * client, binds the manager and connects it.
 */
package bravoro.sbrc;

@SDKExported
public abstract class ClientFactory {
    public abstract Client create();

    public Object moveOut(Client input, Identity identity, ClientFactory newFactory) {
        if (input != null) {
            input.onDisconnect(identity, DisconnectReason.kChangeClientFactory);
        }
        destroy(input);
        return input;
    }

    public Client moveIn(Identity identity, ClientFactory oldFactory, SbrcManager manager, Object state) {
        Client client = create();
        client.sbrcManager = manager;
        client.onConnect(identity);
        return client;
    }

    /**
     * Unlike moveIn, this neither assigns sbrcManager nor calls onConnect on the new client.
     */
    public Client reinit(Client client) {
        destroy(client);
        return create();
    }

    public void destroy(Client client) {
    }
}
