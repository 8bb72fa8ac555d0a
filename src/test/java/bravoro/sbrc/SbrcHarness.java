/*
 * Base class for the SBRC tests under Robolectric. Before each test it creates SbrcService, takes
 * its binder and registers it, so bindService on the app's own intent receives that binder.
 * startApp then makes the TV's own service intents unbindable and sets up SbrcActivity, whose
 * manager binds the embedded service. A test that needs a service that can die calls bindRemotely
 * before startApp, which puts a RemoteBinder in between. After each test the service is destroyed.
 */
package bravoro.sbrc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import bravoro.sbrc.android.SbrcActivity;
import bravoro.sbrc.events.AccelerometerEvent;
import bravoro.sbrc.events.EdgeSwipeEvent;
import bravoro.sbrc.events.LongPressEvent;
import bravoro.sbrc.events.MotionEvent;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.ShakeEvent;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;
import bravoro.sbrc.events.TransformEvent;
import bravoro.sbrc.miniservices.MiniServiceNative;
import bravoro.sbrc.miniservices.SbrcService;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the embedded SBRC service and hands its binder to bindService as Android does, with the
 * TV's own SBRC packages absent. The app side starts through {@link SbrcActivity}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SbrcHarness {
    /**
     * Serves as the intent action, as its category, and as the class name of the system component.
     */
    protected static final String ACTION = "bravoro.sbrc.services.SbrcService";

    protected Application app;
    protected ServiceController<SbrcService> serviceController;
    protected MiniServiceNative binder;
    protected ActivityController<SbrcActivity> activity;
    protected SbrcManager manager;

    @Before
    public final void startEmbeddedService() {
        app = RuntimeEnvironment.getApplication();
        serviceController = Robolectric.buildService(SbrcService.class).create();
        Intent own = bindIntent(app.getPackageName());
        // The binder is kept so tests can push reports through it directly.
        binder = (MiniServiceNative) serviceController.get().onBind(own);
        // Any later bindService with an equal intent is given this component name and binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(own, new ComponentName(app, SbrcService.class), binder);
    }

    /** The TV has none of its own SBRC packages. */
    protected final void systemPackagesAbsent() {
        ShadowApplication shadow = shadowOf(app);
        // Makes binding fail both for the other action and for the system component registered
        // below.
        shadow.declareActionUnbindable("tv.normal.services.SbrcService");
        ComponentName system = new ComponentName("bravoro.sbrc.services", ACTION);
        // The intent is first mapped to the system component with a null binder; the next line
        // then marks that component unbindable.
        shadow.setComponentNameAndServiceForBindServiceForIntent(bindIntent("bravoro.sbrc.services"), system, null);
        shadow.declareComponentUnbindable(system);
    }

    @After
    public final void stopEmbeddedService() {
        serviceController.destroy();
    }

    /** The intent SbrcManager binds with for the given package. */
    protected static Intent bindIntent(String pkg) {
        return bindIntent(ACTION, pkg);
    }

    protected static Intent bindIntent(String action, String pkg) {
        // The action doubles as the category, and the package ties the intent to one app.
        return new Intent(action).addCategory(action).setPackage(pkg);
    }

    /** The app starts: SbrcActivity creates its manager, which binds the embedded service. */
    protected final SbrcManager startApp() {
        systemPackagesAbsent();
        // setup takes the activity through creation to resume, so the manager exists and has asked
        // to bind before the next line.
        activity = Robolectric.buildActivity(SbrcActivity.class).setup();
        manager = activity.get().getSbrcManager();
        return manager;
    }

    /** Starts the app with every phone's events going to clients that log them. */
    protected final SbrcManager startApp(final List<String> log) {
        startApp();
        // Every phone gets its own Logger, and all of them write into the same list, so the list
        // holds the lines of all phones in order.
        manager.setClientFactory(new ClientFactory() {
            @Override
            public Client create() {
                return new Logger(log);
            }
        });
        return manager;
    }

    /** Calls to the embedded service go through parcels, as from another process, until it dies. */
    protected static final class RemoteBinder extends Binder {
        private final IBinder target;
        /**
         * Once true, every transaction throws DeadObjectException, the RemoteException Android
         * uses when the remote process is gone.
         */
        public boolean dead;

        RemoteBinder(IBinder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (dead)
                throw new DeadObjectException();
            // Forwarding the parcels as they are means every call is marshalled and unmarshalled,
            // as it would be across processes.
            return target.transact(code, data, reply, flags);
        }
    }

    /** The app will bind the embedded service through a {@link RemoteBinder}. */
    protected final RemoteBinder bindRemotely() {
        RemoteBinder remote = new RemoteBinder(binder);
        // Replaces the registration made in startEmbeddedService, so this has to run before
        // startApp binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent(app.getPackageName()),
                new ComponentName(app, SbrcService.class), remote);
        return remote;
    }

    protected static void idle() {
        // Runs every task queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A client that writes what reaches it into a log, one line each. */
    protected static class Logger extends Client {
        final List<String> log;

        public Logger(List<String> log) {
            this.log = log;
        }

        public Logger() {
            this(new ArrayList<String>());
        }

        /**
         * Each event line ends with " @" and the phone's device id, the same suffix the connect
         * and disconnect lines use.
         */
        private void add(String line, Event e) {
            log.add(line + " @" + e.deviceId);
        }

        @Override
        public void onConnect(Identity identity) {
            log.add("connect " + identity.nickname + " @" + identity.deviceId);
        }

        @Override
        public void onIdentityUpdated(Identity oldIdentity, Identity newIdentity) {
            log.add("identity " + oldIdentity.nickname + ">" + newIdentity.nickname + " @" + newIdentity.deviceId);
        }

        @Override
        public void onDisconnect(Identity identity, DisconnectReason reason) {
            log.add("disconnect " + reason + " @" + identity.deviceId);
        }

        @Override
        public void onTap(TapEvent e) {
            add("tap " + e.tapsCount + " " + e.fingersCount, e);
        }

        @Override
        public void onPan(PanEvent e) {
            // Packs state, position, delta, relative values and finger id over finger count into
            // one line.
            add("pan " + e.state + " " + e.x + "," + e.y + " d" + e.dx + "," + e.dy + " r" + e.relX + "," + e.relY
                    + " f" + e.fingerId + "/" + e.fingersCount, e);
        }

        @Override
        public void onSwipe(SwipeEvent e) {
            add("swipe " + e.tapsCount + " " + e.fingersCount + " " + e.angle + " " + e.state, e);
        }

        @Override
        public void onLongPress(LongPressEvent e) {
            add("longPress " + e.tapsCount + " " + e.fingersCount, e);
        }

        @Override
        public void onEdgeSwipe(EdgeSwipeEvent e) {
            add("edge " + e.fromEdge + ">" + e.toEdge, e);
        }

        @Override
        public void onTransform(TransformEvent e) {
            add("transform " + e.x + "," + e.y + " " + e.angle + " " + e.shortRadius + "/" + e.longRadius + " " + e.fingersCount + " " + e.state, e);
        }

        @Override
        public void onShake(ShakeEvent e) {
            add("shake", e);
        }

        @Override
        public void onAccelerometer(AccelerometerEvent e) {
            add("accelerometer " + e.x + "," + e.y + "," + e.z, e);
        }

        @Override
        public void onMotion(MotionEvent e) {
            add("motion " + e.accelerationX + " " + e.gravityY + " " + e.magneticFieldZ + " " + e.angularVelocityX
                    + " " + e.orientationW + " " + e.availableData, e);
        }
    }
}
