/*
 * Robolectric tests of the embedded service, driven through simulated phones from PhoneDriver.
 * They check that the engine starts with the real screen size, a published name and a pan-only
 * mask, next to a non-touchable overlay window. Remote keys change the music volume or start home.
 * Edge drags open menus: a left-edge drag down swaps the settings provider so that sideways drags
 * set the volume until the finger rests, and a right-edge menu reports the chosen resolution.
 * Screenshots and other phone requests are answered through the phone's recorded results. App
 * installs are served by a local HTTP server.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.drag;
import static bravoro.sbrc.miniservices.PhoneDriver.key;
import static bravoro.sbrc.miniservices.PhoneDriver.lastResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import bravoro.sbrc.client.KeyCode;
import bravoro.sbrc.gesture.DefinitionType;
import bravoro.sbrc.gesture.SwipeServiceProvider;
import bravoro.sbrc.miniservices.PhoneDriver;
import bravoro.sbrc.miniservices.ServiceClientFactory;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Call;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Engine;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S10: the embedded service, its engine, remote keys, edge menus and the phones' own requests. */
public class EmbeddedServiceTest extends SbrcHarness {

    @Test
    public void serviceStartsTheEngineWithTheScreenAndAnOverlay() {
        // The engine records what the service passed it at start, so these fields can be compared
        // with the device values.
        Engine engine = PhoneDriver.engine();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(metrics.widthPixels, engine.width);
        assertEquals(metrics.heightPixels, engine.height);
        assertEquals(metrics.densityDpi, engine.density);
        assertEquals(Brands.kCurrent, engine.brand);
        assertEquals(app.getString(app.getApplicationInfo().labelRes), engine.publishedName);
        // Nothing is subscribed yet, so the mask holds only pan, which the service always keeps.
        assertEquals(PhoneDriver.PAN, engine.mask);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Relies on the overlay being the first view added to the window manager.
        View overlay = windows.getViews().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertTrue(overlay instanceof FrameLayout);
        assertEquals("HexLink Control Window", params.getTitle().toString());
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, params.type);
        // Not touchable, so touches on the screen pass through the overlay to what lies below.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        // Multicast lock held, so that phones' discovery packets get through.
        assertEquals(1, shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
    }

    @Test
    public void remoteKeysAndTheLeftEdgeMenu() {
        // The app writes one line per event it receives here, so the test can see which parts of a
        // gesture reach it.
        List<String> log = new ArrayList<String>();
        startApp(log);
        UUID ann = connect("Ann");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A middle value of 7 leaves room both ways: three presses up must end above it, and six
        // down must end below it, whatever the step size.
        int volume = 7;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        for (int i = 0; i < 3; ++i)
            key(ann, KeyCode.kVolumeUp);
        // Keys take effect only once queued work has run, so each check follows idle().
        idle();
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        for (int i = 0; i < 6; ++i)
            key(ann, KeyCode.kVolumeDown);
        idle();
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < volume);
        key(ann, KeyCode.kHome);
        assertHomeStarted();

        // Left edge, up and to the right: home. The app gets none of the swipe but its end.
        log.clear();
        // Starts at x=5 on the left edge and ends 200 px right and 200 px up.
        drag(ann, 5, 400, 205, 200);
        idle();
        assertHomeStarted();
        assertEquals(1, log.size());
        assertTrue(log.get(0).startsWith("pan kEnd"));

        // Left edge, down and to the right: the volume follows the finger until it rests.
        ServiceClientFactory settings = binder.getSettings();
        // From the left edge, 200 px right and 200 px down: this opens the volume bar instead of
        // home.
        drag(ann, 5, 200, 205, 400);
        idle();
        assertTrue(binder.getSettings() instanceof SwipeServiceProvider);
        // The bar follows only sideways moves.
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A purely vertical drag of 200 px leaves the volume unchanged.
        drag(ann, 100, 300, 100, 500);
        idle();
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A 200 px move to the right is enough to take the volume to its maximum.
        drag(ann, 100, 300, 300, 300);
        idle();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After 2.5 s without a move the volume bar closes, the original provider is back, and the
        // app has received a single extra pan end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertSame(settings, binder.getSettings());
        assertEquals(2, log.size());
        assertTrue(log.get(1).startsWith("pan kEnd"));
    }

    /**
     * Each call consumes the next started activity, so calls must come in the same order as the
     * home starts.
     */
    private void assertHomeStarted() {
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void rightMenuOfResolutionsCallsTheApp() {
        startApp();
        UUID ann = connect("Ann");
        final List<Integer> chosen = new ArrayList<Integer>();
        // The menu opens on high definition with three items; the callback records each chosen
        // ordinal in order.
        manager.setRightMenu(RightMenu.resolutions(DefinitionType.kHighDefinition, 3, new RightMenu.ResolutionCallback() {
            public void onItemSelected(int item) {
                chosen.add(item);
            }

            public android.os.IBinder asBinder() {
                // The callback itself serves as its binder.
                return this;
            }
        }));
        // Each drag starts at x=355 on the right edge and goes 200 px left. Going up picks super
        // definition, going down picks standard, and staying level keeps high.
        drag(ann, 355, 300, 155, 100);
        drag(ann, 355, 300, 155, 500);
        drag(ann, 355, 300, 155, 300);
        idle();
        assertEquals(Arrays.asList(DefinitionType.kSuperDefinition.ordinal(), DefinitionType.kStandardDefinition.ordinal(),
                DefinitionType.kHighDefinition.ordinal()), chosen);
    }

    @Test
    public void screenshotsAndOtherRequestsFromPhones() {
        // Connected before any app has started.
        UUID ann = connect("Ann");
        // No app yet: the request is answered without a picture.
        int code = PhoneDriver.screenshot(ann);
        // The reply carries the same request code as the request.
        assertEquals("async " + code, lastResult(ann).kind + " " + lastResult(ann).code);
        startApp();
        code = PhoneDriver.screenshot(ann);
        Call shot = lastResult(ann);
        assertEquals("screenshot " + code, shot.kind + " " + shot.code);
        // The picture starts with the standard PNG signature.
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf((byte[]) shot.args[0], 4));
        for (String what : new String[] { "listApps", "startApp", "uninstall", "appIcon", "media" }) {
            code = PhoneDriver.ask(ann, what, "com.example");
            // Each of these requests gets an async reply with result 3 and its own request code;
            // the request kind is the assertion message.
            assertEquals(what, "async " + code + " 3", lastResult(ann).kind + " " + lastResult(ann).code + " " + lastResult(ann).args[0]);
        }
    }

    @Test
    public void appInstallFromAPhone() throws Exception {
        // Ten thousand zero bytes, served from an ephemeral port on the loopback interface.
        final byte[] apk = new byte[10000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
                exchange.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            UUID ann = connect("Ann");
            Engine engine = PhoneDriver.engine();
            // Installs version 5 of the old package, so a request for that same version can be
            // checked.
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.example.old";
            installed.versionCode = 5;
            shadowOf(app.getPackageManager()).installPackage(installed);

            // The same package and version as the installed one gives 1200.
            assertEquals(1200, install(ann, "com.example.old", 5, url));
            // An unusable URL gives 13; a proper one gives 0, and an identical request made right
            // after gives 11.
            assertEquals(13, install(ann, "com.example.game", 1, "no url"));
            assertEquals(0, install(ann, "com.example.game", 1, url));
            assertEquals(11, install(ann, "com.example.game", 1, url));
            // The download runs in the background; its end comes back on the UI thread.
            for (int i = 0; i < 500 && !"0/2".equals(status(lastResult(ann))); ++i) {
                Thread.sleep(10);
                idle();
            }
            List<String> statuses = new ArrayList<String>();
            for (Call result : PhoneDriver.phone(ann).results)
                statuses.add(status(result));
            assertEquals("0/2", statuses.get(statuses.size() - 1));
            assertTrue(statuses.contains("0/1"));
            // The last 0/0 result carries the byte count in args[1], which must match the 10000
            // bytes served.
            assertEquals(10000L, PhoneDriver.phone(ann).results.get(statuses.lastIndexOf("0/0")).args[1]);
            // The engine is told of updates 4 and 6 for the package.
            assertEquals(Arrays.asList("4 com.example.game", "6 com.example.game"), engine.appUpdates);
            // Once the download is done, the package installer view is started on the downloaded
            // .apk file.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            assertTrue(intent.getData().getPath().endsWith(".apk"));
        } finally {
            server.stop(0);
        }
    }

    /** An install result as "result/status". */
    private static String status(Call result) {
        // args[0] is the result code and args[3] the status.
        return result.args[0] + "/" + result.args[3];
    }

    /**
     * Sends the request, runs queued work, then returns the result code of the first reply with
     * this request code. Later replies with the same code are skipped. No reply leads to a
     * NullPointerException.
     */
    private static int install(UUID phone, String pkg, int version, String url) {
        int code = PhoneDriver.installApp(phone, pkg, version, url);
        idle();
        Call result = null;
        for (Call c : PhoneDriver.phone(phone).results)
            if (c.code == code && result == null)
                result = c;
        return (Integer) result.args[0];
    }
}
