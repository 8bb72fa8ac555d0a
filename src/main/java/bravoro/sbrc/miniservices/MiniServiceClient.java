package bravoro.sbrc.miniservices;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import bravoro.sbrc.RightMenuCallback;
import bravoro.sbrc.StandardClient;
import bravoro.sbrc.client.KeyCode;
import bravoro.sbrc.modules.NoOpModule;
import bravoro.sbrc.gesture.DefinitionType;
import bravoro.sbrc.gesture.EdgeSwipeHandler;
import bravoro.sbrc.gesture.SoundMenuHandler;
import bravoro.sbrc.gesture.SwipeServiceProvider;

/**
 * Default Mini Services client for handling basic remote events.
 *
 * The following events are handled:
 * <ul>
 * <li>Home starts the home {@link android.app.Activity}, falling back to a "Home" key press.</li>
 * <li>Back and Menu simulate the corresponding key presses.</li>
 * <li>Volume down and volume up change the volume of the device by 5 steps.</li>
 * <li>The definition items are forwarded to the callback of the right menu.</li>
 * </ul>
 */
public class MiniServiceClient extends StandardClient {
    private ServiceClientFactory factory;
    final private EdgeSwipeHandler edgeListener;

    public MiniServiceClient() {
        super(false, new NoOpModule());
        edgeListener = new EdgeSwipeHandler(this);
        setEdgeCallback(edgeListener);
    }

    static protected void onReset() {
    }

    public void onEvent(short eventType, short param1, short param2, int param3) {
    }

    /**
     * Told of an avatar request sent to this client's phone, with the values as the native layer
     * got them and the request code the reply will carry. Does nothing by default.
     */
    protected void onAvatarRequested(short width, short height, short cornerRadius, int requestCode) {
    }

    /**
     * React to a motion of the remote. Does nothing by default.
     */
    public void dispatchMotion(short x, short y, short count, int properties) {
    }

    /**
     * Whether this client keeps all events from the application. False by default; clients that
     * take over the remote for a while return true.
     */
    protected boolean isInteractive() {
        return false;
    }

    /**
     * Whether the events of this client's phone are kept from the application: while the client
     * is interactive or an edge swipe is under way.
     */
    final boolean consumesEvents() {
        return isInteractive() || isEdgeActive();
    }

    /**
     * The factory this client belongs to.
     *
     * @return The current factory.
     */
    public final ServiceClientFactory getFactory() {
        return factory;
    }

    /**
     * React to definition event received from remote renderer.
     * @param what The definition ID.
     */
    public final void handleDefinition(DefinitionType what) {
        final Instrumentation instrumentation = new Instrumentation();
        int keyCode;
        switch (what) {
        case kSuperDefinition:
        case kHighDefinition:
        case kStandardDefinition:
        case kFluentDefinition:
        case kBlueDefinition:
            RightMenuCallback callback = factory.getRightMenu().callback;
            if (callback != null) {
                try {
                    callback.onItemSelected(what.ordinal());
                } catch (RemoteException e) {
                    Log.e("SBRC", "Callback for RightMenu is dead? " + e.getMessage());
                }
            }
            return;
        case kHome:
            keyCode = KeyEvent.KEYCODE_HOME;
            try {
                // Start the home activity; fall back to a key press if that fails
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                factory.getContext().startActivity(intent);
                return;
            } catch (RuntimeException e) {}
            break;
        case kMenu:
            keyCode = KeyEvent.KEYCODE_MENU;
            break;
        case kBack:
            keyCode = KeyEvent.KEYCODE_BACK;
            break;
        case kVolume:
            SoundMenuHandler renderer = factory.getRenderer();
            renderer.setDismissListener(factory);
            factory.registerFactory(new SwipeServiceProvider(factory));
            return;
        default:
            return;
        }
        try {
            instrumentation.sendKeyDownUpSync(keyCode);
        } catch(SecurityException e) {}
    }

    /**
     * React to an event using one of the enum keys.
     * <p>
     * By default, the volume keys change the volume by 5 steps, and Home, Back and Menu are handled
     * through {@link #handleDefinition(DefinitionType)}. Other keys and <code>null</code> are ignored.
     * Subclasses can override this method to react to more keys.
     * @param key The {@link KeyCode} pressed on the remote.
     */
    protected void handleClientKey(KeyCode key) {
        if (key == null) return;
        SoundMenuHandler renderer = factory.getRenderer();
        switch (key) {
        // Handled internally...
        case kVolumeDown:
            renderer.setDismissListener(factory);
            renderer.queueVolumeChange(-5);
            renderer.applyVolumeChange();
            break;
        case kVolumeUp:
            renderer.setDismissListener(factory);
            renderer.queueVolumeChange(+5);
            renderer.applyVolumeChange();
            break;
        // User defined functions...
        case kHome:
            handleDefinition(DefinitionType.kHome);
            break;
        case kBack:
            handleDefinition(DefinitionType.kBack);
            break;
        case kMenu:
            handleDefinition(DefinitionType.kMenu);
            break;
        }
    }

    protected boolean isEdgeActive() {
        return edgeListener.isActive();
    }

    /**
     * Set the factory this client belongs to.
     *
     * @param factory The current factory.
     */
    final void setFactory(ServiceClientFactory factory) {
        this.factory = factory;
    }
}
