/*
 * Factory whose create returns the one Client given at construction, for every connection.
 */
package bravoro.sbrc;

final class FixedClientFactory extends MoveNoOpsClientFactory {

    final Client client;

    FixedClientFactory(Client client) {
        this.client = client;
    }

    @Override
    public Client create() {
        return client;
    }
}
