package bravoro.sbrc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.ConditionVariable;
import android.os.RemoteException;
import android.util.SparseArray;

import bravoro.sbrc.miniservices.BaseServiceNative;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <code>SbrcManager</code> manages the connection to the SBRC service on the
 * system.
 */
@SDKExported
public final class SbrcManager {
    /** Singleton instance. */
    @Deprecated
    public static SbrcManager instance = new SbrcManager();

    /**
     * Initializes the sbrc service.
     * @return <code>null</code> if the SBRC service cannot be bound.
     *         Otherwise, return the instance of {@link SbrcManager}.
     */
    public static SbrcManager create(Context context) {
        // Only a successful bind replaces the shared instance. On failure the previous instance
        // stays and null is returned.
        SbrcManager instance = new SbrcManager();
        if(!instance.initialize(context)) {
            instance = null;
        } else {
            SbrcManager.instance = instance;
        }
        return instance;
    }

    /**
     * Create instance backed by the given service manager.
     */
    public static SbrcManager internalCreate(BaseServiceNative serviceManager) {
        // Nothing is bound here because the service is handed in directly. The manager is usable
        // at once, runWhenReady runs its action immediately, and the listener stays null.
        SbrcManager instance = new SbrcManager();
        instance.service = serviceManager;
        instance.listener = null;
        serviceManager.setManager(instance);
        // Like create, this replaces the shared instance.
        SbrcManager.instance = instance;
        return instance;
    }

    /**
     * Connection to the SBRC service.
     */
    private final ServiceConnection serviceConnection = new SbrcServiceConnection(this);
    /**
     * Service callback the SDK passes to the SBRC service.
     */
    private ManagerListener listener;
    /** The Android API context. */
    private Context context;
    /** The function to be executed after the service connection is established. */
    private Runnable readyCallback;
    /** Interface to the SBRC service. */
    SbrcService service;
    /** Whether initialize bound serviceConnection, until destroy unbinds it. */
    private boolean bound;

    private final ClientRegistry clients = new ClientRegistry();

    /** Outstanding operations. */
    final SparseArray<AsyncRequest<?>> pendingRequests = new SparseArray<AsyncRequest<?>>();
    /** The name the SBRC service publishes for the application. */
    private String publishedName;
    /** The icon for displaying in the identity provider. */
    private byte[] iconData;

    /**
     * Internal constructor.
     *
     * <p>Applications must use {@link #create(Context)} or {@link #internalCreate(BaseServiceNative)}.
     */
    private SbrcManager() {
        // The registry needs a back-reference to this manager, and it is set before any client can
        // be added.
        clients.sbrcManager = this;
    }

    /**
     * Drops the reference to the SBRC service.
     */
    final void clearService() {
        service = null;
    }

    /**
     * Delivers the result of a pending request.
     * @param requestId The request ID.
     * @param errorNo The error code, 0 on success.
     * @param result The result of the request.
     * @param deviceIdMsb Upper part of device ID. Convert to {@link UUID} with {@link UUID#UUID(long, long)}.
     * @param deviceIdLsb Lower part of the device ID.
     */
    final void deliverResult(int requestId, int errorNo, Object result, long deviceIdMsb, long deviceIdLsb) {
        // An entry stays pending only for a successful result of a request that can retry, so such
        // a request may receive several results. Errors, unknown IDs and requests that cannot
        // retry are removed.
        AsyncRequest req = pendingRequests.get(requestId);
        if((req == null) || (errorNo != AsyncRequest.kOk) || !req.canRetry()) {
            pendingRequests.delete(requestId);
        }
        // Removal happens before onResult, so the callback already sees the request as finished.
        // An unknown ID delivers nothing.
        if(req != null) {
            req.onResult(this, new UUID(deviceIdMsb, deviceIdLsb), errorNo, result);
        }
    }

    /**
     * Notify that there is a new identity.
     * @param identity The identity.
     */
    final void addIdentity(Identity identity) {
        clients.connect(identity);
    }

    /**
     * Cancels a pending request.
     * @param deviceId The device objectID.
     * @param requestId The request ID.
     */
    final void cancelRequest(final UUID deviceId, int requestId) {
        // The local entry goes first, so a late result for this ID is ignored even if the remote
        // call fails.
        pendingRequests.delete(requestId);
        try {
            // With no service, as after a lost connection, there is nothing to tell.
            if (service != null)
                service.endInputText(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), requestId);
        } catch (RemoteException e) {
            // Any RemoteException drops the service reference, as every remote call in this class
            // does. Methods that check for null then skip the service.
            service = null;
        }
    }

    /**
     * Notify that a client has disconnected.
     * @param deviceId The device objectID.
     * @param reason The reason.
     */
    final void notifyDisconnect(UUID deviceId, DisconnectReason reason) {
        clients.disconnect(deviceId, reason);
    }

    /**
     * Updates the identity of a client.
     * @param deviceId The device objectID.
     * @param userId The user ID.
     * @param nickname The user's nickname.
     */
    final void updateIdentity(UUID deviceId, UUID userId, String nickname) {
        clients.updateIdentity(deviceId, userId, nickname);
    }

    /**
     * Returns a list of the IDs of all clients.
     * @see #clientWithId(UUID)
     */
    public final List<UUID> allClientIds() {
        // The keys are copied into a new array, so the fixed-size list does not follow later
        // registry changes.
        return Arrays.asList(clients.clients.keySet().toArray(new UUID[clients.clients.size()]));
    }

    /**
     * Returns a list of all known clients.
     * @see #clientWithId(UUID)
     */
    public final List<Client> allClients() {
        // This is a snapshot in the registry's iteration order, and fixed-size like allClientIds.
        Client[] client = new Client[clients.clients.size()];
        int i = 0;
        for (ClientRegistry.ClientEntry it : clients.clients.values()) {
            client[i++] = it.client;
        }
        return Arrays.asList(client);
    }

    /**
     * Callback after binding to the service.
     */
    final void onServiceConnected() {
        Identity[] identities;
        try {
            // Order matters here. The identities are fetched with the listener, then the name and
            // icon stored before the connection are replayed, then the ready callback runs. Only
            // after that are the clients connected.
            identities = service.getIdentities(listener);
            service.setLabel(publishedName);
            service.setIcon(iconData);
            if (readyCallback != null)
                readyCallback.run();
        } catch (RemoteException e) {
            // A failure at any step skips whatever follows, including the ready callback, and
            // connects no clients.
            service = null;
            return;
        }
        if (identities != null) {
            for (Identity i : identities)
                addIdentity(i);
        }
    }

    /**
     * Runs an {@link IconFetcher} on the UI thread of the activity context and
     * blocks until it signals completion. Returns <code>null</code> if the
     * context is not an activity.
     */
    final byte[] getIconOnUiThread() {
        // The one-slot array lets the UI-thread task hand back its result. It stays null if the
        // fetcher writes nothing.
        final byte[][] data = new byte[][] { null };
        final ConditionVariable wait = new ConditionVariable();
        if (context instanceof Activity) {
            final Activity context = (Activity) this.context;
            context.runOnUiThread(new IconFetcher(this, context, data, wait));
            // This returns only after the fetcher, running on the activity's UI thread, opens
            // wait.
            wait.block();
        }
        return data[0];
    }

    /**
     * Returns the {@link Client} for a given ID or <code>null</code> if there is
     * no such client.
     */
    public final Client clientWithId(UUID deviceId) {
        return clients.getClient(deviceId);
    }

    /**
     * Destroys a manager.
     *
     * <p>It is okay to call this method even if {@link #initialize(Context)}
     * failed, and to call it more than once.
     */
    public final void destroy(Context context) {
        // The guard prevents a second unbind, which the platform rejects with
        // IllegalArgumentException for a connection no longer registered. The connection stays
        // bound while the service is not yet connected or was lost.
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
        service = null;
    }


    /**
     * Disconnect the given client.
     */
    public final void disconnect(UUID deviceId) {
        try {
            service.disconnect(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Enables or disables the detection of double and multiple taps for the given client.
     * See {@link #enableMultipleTapDelay(boolean)} for more information.
     */
    public final void enableMultipleTapDelay(UUID deviceId, boolean enabled) {
        try {
            service.enableMultipleTapDelayFor(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), enabled);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Enables or disables the detection of double and multiple taps.
     *
     * @param enabled Whether the multiple-tap detection is enabled.
     */
    public final void enableMultipleTapDelay(boolean enabled) {
        try {
            service.enableMultipleTapDelay(enabled);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Returns a client's feature description.
     * @return The features as JSON, or an empty object if they cannot be parsed.
     */
    public final JSONObject getFeatures(UUID deviceId) {
        // Stays empty if the service cannot be reached.
        String featureJson = "";
        try {
            if (service != null)
                featureJson = service.getFeatures(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        } catch (RemoteException e) {
            service = null;
            // On failure the parse below falls back to an empty object instead of throwing.
            featureJson = "";
        }
        JSONObject featureObject;

        // Unparsable text gives an empty object rather than an exception.
        try {
            featureObject = new JSONObject(featureJson);
        } catch (JSONException e) {
            /* Empty features are okay. */
            featureObject = new JSONObject();
        }

        return featureObject;
    }

    /**
     * Returns the platform to which a given client corresponds.
     */
    public final ClientPlatform getPlatform(UUID deviceId) {
        // Stays 0 if the service cannot be reached.
        int platformCode = 0;

        try {
            if (service != null)
                platformCode = service.getPlatform(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        } catch (RemoteException e) {
            service = null;
        }

        return ClientPlatform.valueOf(platformCode);
    }

    /**
     * Returns the dimensions of the client associated with the given ID.
     * @return A {@link Point} object with integer coordinates; 320x568 if the
     *      service cannot be reached.
     */
    public final Point getSize(UUID deviceId) {
        // Packed as width << 16 | height, so 0x0140 = 320 and 0x0238 = 568.
        int packedSize = 0x1400238; /* Default size 320x568. */

        try {
            if (service != null)
                packedSize = service.getScreenSize(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        } catch (RemoteException e) {
            service = null;
        }
        // Masking after the shift drops sign extension, so a width of 0x8000 or more stays
        // positive.
        return new Point((packedSize >> 16) & 0xffff, packedSize & 0xffff);
    }

    /**
     * Returns a client's version information.
     * @return Currently always <code>{0, 0, 0}</code>.
     */
    public final byte[] getVersion(UUID deviceId) {
        try {
            // The returned value is discarded, and the version reported is fixed.
            if (service != null)
                service.getVersion(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        } catch (RemoteException e) {
            service = null;
        }
        return new byte[] { 0, 0, 0 };
    }

    /**
     * Return the unique identity of a given client.
     */
    public final Identity identity(UUID deviceId) {
        ClientRegistry.ClientEntry entry = clients.clients.get(deviceId);
        // Null for an ID the registry does not know.
        return entry == null ? null : entry.identity;
    }

    /**
     * Initializes the manager.
     *
     * <p>This method binds the application to the SBRC service. After this
     * method returns, the service is bound, but you cannot use it to
     * communicate before the {@link #runWhenReady(Runnable)} callback
     * is executed.
     *
     * @param context The platform context to use for contacting the SBRC service.
     *      {@link #destroy(Context)} must have the same object passed.
     * @return true if the service can be contacted, false if it appears to be unavailable.
     */
    @Deprecated
    public final boolean initialize(Context context) {
        listener = new ManagerListener(this);
        this.context = context;
        // Candidates are tried in order and the first that binds wins. The last one looks for the
        // service inside the application's own package.
        for (String[] candidate : new String[][] {
            { "tv.normal.services", "tv.normal.services.SbrcService" },
            { "bravoro.sbrc.services", "bravoro.sbrc.services.SbrcService" },
            { context.getPackageName(), "bravoro.sbrc.services.SbrcService" },
        }) {
            // Action and category carry the same name, and setPackage limits the match to that one
            // package.
            Intent i = new Intent(candidate[1]);
            i.addCategory(candidate[1]);
            i.setPackage(candidate[0]);
            // BIND_AUTO_CREATE starts the service if needed. True means binding is under way, not
            // that onServiceConnected has run.
            if (context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT)) {
                bound = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Detaches the application from the SBRC service temporarily.
     *
     * <p>You can attach the application again using {@link #resume()}.
     */
    public final void pause() {
        if (service != null) {
            try {
                // Only the callback is removed and the binding stays, so resume can reattach
                // without rebinding.
                service.unregisterCallback(listener);
            } catch (RemoteException e) {
                service = null;
            }
        }
    }

    /**
     * Sets the name to publish.
     *
     * <p>If the service is bound, the name is sent right away; it is also kept
     * for when the service connects.
     */
    @Deprecated
    public final void publish(String name) {
        // The name is sent at once when possible, and the stored copy is replayed by
        // onServiceConnected.
        if (service != null) {
            try {
                service.setLabel(name);
            } catch (RemoteException e) {
                service = null;
            }
        }
        publishedName = name;
    }

    /**
     * Sends a request to a particular client without a timeout.
     *
     * @param deviceId The device objectID.
     * @param action The action.
     */
    public final void request(UUID deviceId, AsyncRequest<?> action) {
        // Long.MAX_VALUE is passed as the timeout, the largest value possible.
        request(deviceId, action, Long.MAX_VALUE);
    }

    /**
     * Sends a request to a particular client.
     *
     * <p>The request is pending until the client returns a result.
     *
     * @param deviceId The device objectID.
     * @param action The action.
     * @param timeout Timeout for the action.
     */
    public final void request(UUID deviceId, AsyncRequest<?> action, long timeout) {
        // With no service the action is neither sent nor answered.
        if (service != null) {
            try {
                int requestId = action.sendRequest(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(),
                        timeout, service, listener);
                // A negative ID carries the error code negated, so -3 reports error 3, and nothing
                // is kept pending.
                if (requestId >= 0) {
                    pendingRequests.append(requestId, action);
                } else {
                    action.onResult(this, deviceId, -requestId, null);
                }
            } catch (RemoteException e) {
                // A lost connection is reported to the action with error code 12.
                action.onResult(this, deviceId, AsyncRequest.kDestroyed, null);
                service = null;
                return;
            }
        }
    }

    /**
     * Reattaches the application to the SBRC service after {@link #pause()}.
     *
     * <p>Clients that are still present are reconnected; the others are
     * reported as disconnected.
     */
    public final void resume() {
        if (service != null) {
            // The one-slot array receives the number of leading identities that are to be
            // reconnected.
            int[] count = new int[] { 0 };
            Identity[] identities;
            int i;

            try {
                identities = service.getIdentitiesFor(listener, count);

                // The first count[0] entries are reconnected. The index carries on, so the
                // remaining entries are reported as peer disconnects.
                for (i = 0; i < count[0]; ++i) {
                    addIdentity(identities[i]);
                }

                for (; i < identities.length; ++i) {
                    notifyDisconnect(identities[i].deviceId,
                            DisconnectReason.kPeerDisconnect);
                }
            } catch (RemoteException e) {
                service = null;
            }
        }
    }

    /**
     * Schedules a callback to run when the manager is ready.
     *
     * <p>If the manager is ready right now, the callback is run before this
     * method returns.
     */
    public final void runWhenReady(final Runnable action) {
        // The action runs synchronously when bound. Otherwise only one action is kept, and a later
        // call replaces an earlier one not yet run.
        if (service != null) {
            action.run();
        } else {
            readyCallback = action;
        }
    }

    /**
     * Sets the factory used to create clients.
     *
     * @param factory The client factory.
     */
    public final void setClientFactory(ClientFactory factory) {
        clients.setClientFactory(factory);
    }

    /**
     * The icon is sent at once when possible and stored so onServiceConnected can replay it.
     */
    public final void setIcon(byte[] pixelData) {
        if (this.service != null) {
            try {
                service.setIcon(pixelData);
            } catch (RemoteException e) {
                service = null;
            }
        }
        iconData = pixelData;
    }

    /**
     * Sets the time that must pass before a press becomes a long press.
     *
     * @param duration The default duration.
     */
    public final void setLongPressDuration(long duration) {
        try {
            service.setLongPressDuration(duration);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Sets the time that must pass before a press becomes a long press
     * for the given client.
     *
     * @param deviceId The device objectID.
     * @param duration The time.
     */
    public final void setLongPressDuration(UUID deviceId, long duration) {
        try {
            service.setLongPressDurationFor(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(), duration);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Manually sets the contents of the app right menu
     *
     * @param menu The right menu.
     */
    public final void setRightMenu(RightMenu menu) {
        try {
            service.setRightMenu(menu);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Sets the swipe distance.
     *
     * @param length The swipe length.
     */
    public final void setSwipeDistance(int length) {
        try {
            service.setSwipeDistance(length);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Set the user-interaction mode supported by the client application.
     *
     * @param uiType The interaction type.
     */
    public final void setUserInterfaceMode(UserInterfaceMode uiType) {
        // uiType must hold at least four interaction types, and only the first four are sent.
        try {
            service.setUserInterfaceMode(uiType.interactionTypes[0].value, uiType.interactionTypes[1].value,
                    uiType.interactionTypes[2].value, uiType.interactionTypes[3].value,
                    uiType.rows, uiType.columns, uiType.isLandscape);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Sets the user-interaction mode supported by the client application.
     *
     * @param deviceId The device objectID.
     * @param uiType The interaction type.
     */
    public final void setUserInterfaceMode(UUID deviceId, UserInterfaceMode uiType) {
        try {
            service.setUserInterfaceModeFor(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits(),
                    uiType.interactionTypes[0].value, uiType.interactionTypes[1].value,
                    uiType.interactionTypes[2].value, uiType.interactionTypes[3].value,
                    uiType.rows, uiType.columns, uiType.isLandscape);
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Subscribes the application to the given events.
     *
     * @param mask The desired events.
     */
    public final void subscribe(int mask) {
        subscribe(mask, SubscriptionAction.kSubscribe);
    }

    /**
     * Changes the application's subscription to the given events.
     *
     * @param mask The desired events.
     * @param action The subscription action.
     */
    public final void subscribe(int mask, SubscriptionAction action) {
        try {
            // The ordinal is what gets sent, so the declaration order of SubscriptionAction is
            // part of the exchange with the service.
            service.subscribe(mask, action.ordinal());
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Subscribes the application to the given events of a client.
     *
     * @param client The client.
     * @param mask The desired events.
     */
    public final void subscribe(Client client, int mask) {
        subscribe(client, mask, SubscriptionAction.kSubscribe);
    }

    /**
     * Changes the application's subscription to the given events of a client.
     *
     * @param client The client.
     * @param mask The desired events.
     * @param action The subscription action.
     */
    public final void subscribe(Client client, int mask, SubscriptionAction action) {
        try {
            // A client may cover several devices. A failure on one stops the loop and leaves the
            // remaining devices unchanged.
            for (UUID uuid : clients.getUuids(client))
                service.subscribeFor(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits(), mask, action.ordinal());
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Subscribes the application to the given events of a device.
     *
     * @param deviceId The device objectID.
     * @param mask The desired events.
     */
    public final void subscribe(UUID deviceId, int mask) {
        subscribe(deviceId, mask, SubscriptionAction.kSubscribe);
    }

    /**
     * Changes the application's subscription to the given events of a device.
     *
     * @param deviceId The device objectID.
     * @param mask The desired events.
     * @param action The subscription action.
     */
    public final void subscribe(UUID deviceId, int mask, SubscriptionAction action) {
        try {
            service.subscribeFor(deviceId.getMostSignificantBits(),
                    deviceId.getLeastSignificantBits(), mask, action.ordinal());
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Unsubscribes the application from the given events.
     *
     * @param mask The events to remove from the subscription.
     */
    public final void unsubscribe(int mask) {
        subscribe(mask, SubscriptionAction.kUnsubscribe);
    }

    /**
     * Unsubscribes the application from the given events of a client.
     *
     * @param client The client.
     * @param mask The events to remove from the subscription.
     */
    public final void unsubscribe(Client client, int mask) {
        subscribe(client, mask, SubscriptionAction.kUnsubscribe);
    }

    /**
     * Unsubscribes the application from the given events of a device.
     *
     * @param deviceId The device objectID.
     * @param mask The events to remove from the subscription.
     */
    public final void unsubscribe(UUID deviceId, int mask) {
        subscribe(deviceId, mask, SubscriptionAction.kUnsubscribe);
    }

    /**
     * Removes all event subscriptions.
     */
    public final void unsubscribeAll() {
        // Reset with an empty mask clears every subscription.
        subscribe(0, SubscriptionAction.kReset);
    }

    /**
     * Removes all event subscriptions for a client.
     * @param client The client.
     */
    public final void unsubscribeAll(Client client) {
        subscribe(client, 0, SubscriptionAction.kReset);
    }

    /**
     * Removes all event subscriptions for a device.
     * @param deviceId The device objectID.
     */
    public final void unsubscribeAll(UUID deviceId) {
        subscribe(deviceId, 0, SubscriptionAction.kReset);
    }

    /**
     * Triggers a vibration.
     */
    public final void vibrate() {
        try {
            service.vibrate();
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Triggers a vibration on a particular client.
     *
     * @param client The client.
     */
    public final void vibrate(Client client) {
        try {
            for (UUID uuid : clients.getUuids(client)) {
                service.vibrateFor(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
            }
        } catch (RemoteException e) {
            service = null;
        }
    }

    /**
     * Triggers a vibration on a particular device.
     *
     * @param deviceId The device objectID.
     */
    public final void vibrate(UUID deviceId) {
        try {
            service.vibrateFor(deviceId.getMostSignificantBits(), deviceId.getLeastSignificantBits());
        } catch (RemoteException e) {
            service = null;
        }
    }
}
