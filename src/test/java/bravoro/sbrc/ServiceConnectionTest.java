/*
 * Checks how SbrcManager binds its service and keeps it. The activity binds the app's embedded
 * service and reports ready, and a TV service on its own action is bound in preference. Pause and
 * resume restore phones and subscriptions. A lost connection drops calls until the service
 * connects again. Most tests start through SbrcHarness; the preference test builds a second
 * SbrcService and a manager directly, and the last test drives the recorded ServiceConnection by
 * hand.
 */
package bravoro.sbrc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import bravoro.sbrc.android.SbrcActivity;
import bravoro.sbrc.miniservices.MiniServiceNative;
import bravoro.sbrc.miniservices.PhoneDriver;
import bravoro.sbrc.miniservices.SbrcService;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S1: binding the SBRC service, readiness, pause/resume, destroy and a lost service. */
public class ServiceConnectionTest extends SbrcHarness {

    /**
     * Counts onSbrcReady calls, so the test can check that it ran exactly once by the end of
     * setup.
     */
    public static class ReadyActivity extends SbrcActivity {
        int ready;

        @Override
        protected void onSbrcReady() {
            ready++;
        }
    }

    @Test
    public void activityBindsEmbeddedServiceAndIsReady() {
        systemPackagesAbsent();
        ReadyActivity started = Robolectric.buildActivity(ReadyActivity.class).setup().get();
        manager = started.getSbrcManager();
        // The manager made by the activity is also the one held in SbrcManager.instance.
        assertSame(manager, SbrcManager.instance);
        assertEquals(1, started.ready);
    }

    @Test
    public void systemServiceIsPreferredAndIconIsReplayedOnConnection() {
        // A TV with its own SBRC service: the manager binds that one, not the app's.
        TvService tv = new TvService();
        // Registered under the TV's action and package. startApp is not called here, so
        // systemPackagesAbsent does not hide this service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent("tv.normal.services.SbrcService", "tv.normal.services"),
                new ComponentName("tv.normal.services", "tv.normal.services.SbrcService"), tv.binder);
        // Read before the manager is created; the icon is later expected on this engine.
        Engine tvEngine = PhoneDriver.engine();
        manager = SbrcManager.create(app);
        final List<String> order = new ArrayList<String>();
        manager.runWhenReady(new Runnable() {
            public void run() {
                order.add("first");
            }
        });
        manager.runWhenReady(new Runnable() {
            public void run() {
                order.add("ready");
            }
        });
        byte[] icon = { 1, 2, 3 };
        manager.setIcon(icon);
        // Nothing reaches the engine and no action runs until idle delivers the connection.
        assertNull(tvEngine.icon);
        assertTrue(order.isEmpty());
        idle();
        // Only the last action waiting runs, after the icon was handed over.
        assertEquals(Arrays.asList("ready"), order);
        assertArrayEquals(icon, tvEngine.icon);
        // This second service is outside the harness's @After, so it is destroyed here.
        tv.controller.destroy();
    }

    /** A second embedded service standing for the TV's own. */
    private static final class TvService {
        final ServiceController<SbrcService> controller = Robolectric.buildService(SbrcService.class).create();
        /**
         * onBind gets a null intent, and the binder is registered only for the TV's intent.
         */
        final MiniServiceNative binder = (MiniServiceNative) controller.get().onBind(null);
    }

    @Test
    public void pauseSuspendsAndResumeReconnectsPresentPhonesOnly() {
        List<String> log = new ArrayList<String>();
        startApp(log);
        UUID ann = PhoneDriver.connect("Ann");
        UUID bob = PhoneDriver.connect("Bob");
        manager.subscribe(PhoneDriver.TAP);
        log.clear();
        activity.pause();
        // While paused the service keeps only its own subscription.
        assertFalse(PhoneDriver.tap(ann, 1, 1));
        assertFalse(PhoneDriver.engine().networkTraffic);
        PhoneDriver.disconnect(bob);
        UUID cal = PhoneDriver.connect("Cal");
        // On resume Ann, still present, gets kLocalReconnect and a new connect. Bob, gone during
        // the pause, gets only his disconnect, and Cal connects.
        activity.resume();
        // Bob's disconnect may come before or after Ann is reconnected.
        List<String> reconnect = new ArrayList<String>(log);
        assertTrue(reconnect.remove("disconnect kPeerDisconnect @" + bob));
        assertTrue(reconnect.remove("connect Cal @" + cal));
        assertEquals(Arrays.asList("disconnect kLocalReconnect @" + ann, "connect Ann @" + ann), reconnect);
        assertEquals(Arrays.asList(cal, ann), manager.allClientIds());
        assertTrue(PhoneDriver.engine().networkTraffic);
        // Resume turns network traffic back on and leaves multipleTapDelay off.
        assertFalse(PhoneDriver.engine().multipleTapDelay);
        assertTrue(PhoneDriver.tap(ann, 1, 1));
        // Positions 4 and 5 come right after the four lines logged on resume.
        assertEquals("tap 1 1 @" + ann, log.get(4));
        // A phone that came during the pause follows the restored subscription.
        assertTrue(PhoneDriver.tap(cal, 2, 2));
        assertEquals("tap 2 2 @" + cal, log.get(5));
    }

    @Test
    public void destroyUnbindsOnceAndLostServiceDropsCalls() {
        startApp(new ArrayList<String>());
        UUID ann = PhoneDriver.connect("Ann");
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Simulates the service going away without destroying it; the manager itself keeps
        // running.
        connection.onServiceDisconnected(new ComponentName(app, SbrcService.class));

        final List<String> ran = new ArrayList<String>();
        manager.runWhenReady(new Runnable() {
            public void run() {
                ran.add("ready");
            }
        });
        manager.request(ann, new AvatarRequest(8, 8) {
            protected void onResult(int result, byte[] data) {
                ran.add("result " + result);
            }
        });
        manager.setIcon(new byte[] { 9 });
        manager.publish("Game");
        manager.pause();
        manager.resume();
        // Each call made while disconnected is dropped: no action runs, no avatar request is
        // pending and no icon is set.
        assertTrue(ran.isEmpty());
        assertNull(PhoneDriver.pending(ann, "avatar"));
        assertNull(PhoneDriver.engine().icon);

        // Bound again: the stored icon and the waiting action are replayed.
        connection.onServiceConnected(new ComponentName(app, SbrcService.class), binder);
        assertEquals(Arrays.asList("ready"), ran);
        assertArrayEquals(new byte[] { 9 }, PhoneDriver.engine().icon);

        // Lost again: destroy still unbinds, once.
        connection.onServiceDisconnected(new ComponentName(app, SbrcService.class));
        activity.destroy();
        manager.destroy(app);
        // Both the activity's destroy and the explicit manager destroy run, yet only one unbind is
        // recorded.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
