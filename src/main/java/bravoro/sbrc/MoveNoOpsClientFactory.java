package bravoro.sbrc;

/**
 * Represents a client factory that performs no-ops when a connection moves
 * across client factories of the same type. See
 * {@link ClientFactory#moveIn(Identity, ClientFactory, SbrcManager, Object)}
 * and {@link ClientFactory#moveOut(Client, Identity, ClientFactory)} for
 * details.
 * 
 * @see ClientFactory
 * @see Client
 * @see FixedClientFactory
 */
@SDKExported
public abstract class MoveNoOpsClientFactory extends ClientFactory {

	/**
	 * Returns a client factory instance that may be added to the
	 * factory list of {@link SbrcManager}. The provided client will be the only
	 * instance that will be created by the returned factory instance.
	 * 
	 * @param client
	 *            the client to be returned by the factory.
	 * @return the contructed instance.
	 */
	public static MoveNoOpsClientFactory singleton(Client client) {
		// The returned factory creates only this one client, so every connection handled by it
		// shares the same instance.
		return new FixedClientFactory(client);
	}

	/**
	 * Moves the connection into this factory. If {@code oldFactory} is an
	 * instance of {@code MoveNoOpsClientFactory}, a new client is simply
	 * created; otherwise, it will perform a {@link ClientFactory#moveIn}
	 * operation.
	 */
	@Override
	public Client moveIn(Identity identity, ClientFactory oldFactory,
			SbrcManager manager, Object cookie) {

		// When both factories skip move work, the identity, manager and cookie are ignored and a
		// fresh client comes from create(). This pairs with moveOut returning null for the same
		// case.
		if (oldFactory instanceof MoveNoOpsClientFactory) {
			return create();
		}

		return super.moveIn(identity, oldFactory, manager, cookie);
	}

	/**
	 * Moves the connection out of this factory.
	 * This method will return {@code null} if {@code newFactory} is an instance
	 * of {@code MoveNoOpsClientFactory}; otherwise, it will perform a
	 * {@link ClientFactory#moveOut} operation.
	 */
	@Override
	public Object moveOut(Client oldClient, Identity identity,
			ClientFactory newFactory) {

		// A MoveNoOpsClientFactory target never reads the cookie in moveIn, so nothing needs to be
		// handed over.
		if (newFactory instanceof MoveNoOpsClientFactory) {
			return null;
		}

		return super.moveOut(oldClient, identity, newFactory);
	}

}
