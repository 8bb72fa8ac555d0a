/*
 * Drives a StandardClient through simulated phone touches and checks, through one shared log,
 * which module or edge callback each gesture reached. The dpad and joystick subclasses and the
 * EdgeClient callback each append a line to log, so every test asserts the whole ordered event
 * sequence against that list. Each test starts the app, installs a client factory on manager,
 * connects phones through PhoneDriver, and then sends pans and drags. Phones connected after a
 * factory is set report that client's grid in their user interface mode.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.drag;
import static bravoro.sbrc.miniservices.PhoneDriver.pan;
import static bravoro.sbrc.miniservices.PhoneDriver.phone;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import bravoro.sbrc.UserInterfaceMode.InteractionType;
import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.PanState;
import bravoro.sbrc.modules.DpadModule;
import bravoro.sbrc.modules.JoystickModule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** S9: StandardClient lays out its modules, routes touches to them and to an edge callback. */
public class StandardClientTest extends SbrcHarness {
    /**
     * The long-press test polls this list between sleeps while entries may arrive from another
     * thread, so reads and appends go through a synchronized list.
     */
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    final DpadModule dpad = new DpadModule() {
        protected void onDpadEvent(Command command) {
            log.add("dpad " + command);
        }
    };
    final JoystickModule stick = new JoystickModule() {
        protected void onJoystickEvent(PanState state, float x, float y) {
            log.add("stick " + state + " " + x + "," + y);
        }
    };

    /**
     * One row, two columns (dpad left, stick right), with an edge callback that logs the edge, pan
     * state and relative offsets and returns true; in the expected log, a swipe claimed this way
     * adds no dpad or stick entries.
     */
    final class EdgeClient extends StandardClient {
        EdgeClient(boolean landscape) {
            super(1, 2, landscape, dpad, stick);
            setEdgeCallback(new EdgeCallback() {
                public boolean onEdgeSwipe(Edge edge, PanEvent event) {
                    log.add("edge " + edge + " " + event.state + " " + event.relX + "," + event.relY);
                    return true;
                }
            });
        }
    }

    @Test
    public void touchesGoToTheModuleOfTheirCell() {
        startApp();
        manager.setClientFactory(MoveNoOpsClientFactory.singleton(new StandardClient(1, 2, false, dpad, stick)));
        UUID ann = connect("Ann");
        UserInterfaceMode mode = phone(ann).userInterfaceMode;
        // The types are checked as a fixed four-entry array with kJoystick second, so any change
        // to how StandardClient fills interactionTypes breaks this assertion.
        assertArrayEquals(new InteractionType[] { InteractionType.kStandard, InteractionType.kJoystick, InteractionType.kStandard,
                InteractionType.kStandard }, mode.interactionTypes);
        assertEquals(1, mode.rows);
        assertEquals(2, mode.columns);
        assertFalse(mode.isLandscape);

        // A 60-point horizontal drag in the left cell is expected to log one kRight; the begin/end
        // pair after it moves only 2 points and is expected as kClick rather than a direction.
        drag(ann, 60, 300, 120, 300);
        pan(ann, PanState.kBegin, 60, 300);
        pan(ann, PanState.kEnd, 62, 300);
        // A 200-point upward drag in the right cell: the expected stick offsets go 0, -50, -100
        // and then stay at -144 through the last move and the end, so the reported y stops at
        // -144.
        drag(ann, 270, 400, 270, 200);
        assertEquals(Arrays.asList("dpad kRight", "dpad kClick", "stick kBegin 0.0,0.0", "stick kMove 0.0,-50.0",
                "stick kMove 0.0,-100.0", "stick kMove 0.0,-144.0", "stick kMove 0.0,-144.0", "stick kEnd 0.0,-144.0"), log);
    }

    @Test
    public void longPressEdgesByScreenSizeAndLandscape() throws InterruptedException {
        startApp();
        manager.setClientFactory(MoveNoOpsClientFactory.singleton(new EdgeClient(false)));
        // Both phones pass the same 360 by 640 size and differ only in screenInches, so any
        // difference in edge handling comes from that value.
        UUID big = connect("Big", "{\"screenInches\":6}", 2, 360, 640, 1);
        UUID small = connect("Small", "{\"screenInches\":4}", 2, 360, 640, 1);

        // Held without moving: a long press, and no click at the end.
        dpad.setLongPressDuration(20);
        pan(big, PanState.kBegin, 100, 300);
        // Polls up to 100 times at 10 ms (about one second) for the long press to reach the log,
        // and stops at the first entry.
        for (int i = 0; i < 100 && log.isEmpty(); ++i)
            Thread.sleep(10);
        // Runs main-looper tasks due within the next 300 ms before the pan ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pan(big, PanState.kEnd, 100, 300);
        // Raised to a minute so the held begin/end pans later in this test log stick events
        // instead of long presses.
        dpad.setLongPressDuration(60000);

        // 15 points from the right edge is an edge on a large phone only (the service's own right
        // menu is off, so the app gets it).
        manager.setRightMenu(RightMenu.disabled());
        // Starts 15 points from the right of the 360-wide screen and moves 40 left; the expected
        // log has four -10 kMove steps ending at -40, all as edge events.
        drag(big, 345, 300, 305, 300);
        // The same point on the 4-inch phone is expected to reach the joystick as a begin and end
        // with zero offsets.
        pan(small, PanState.kBegin, 345, 300);
        pan(small, PanState.kEnd, 345, 300);
        assertEquals(Arrays.asList("dpad kLongPress", "edge kRight kBegin 0.0,0.0", "edge kRight kMove -10.0,0.0",
                "edge kRight kMove -20.0,0.0", "edge kRight kMove -30.0,0.0", "edge kRight kMove -40.0,0.0",
                "edge kRight kEnd -40.0,0.0", "stick kBegin 0.0,0.0", "stick kEnd 0.0,0.0"), log);

        // In landscape the phone's touch is turned: (300, 100) lands in the left cell, not the right.
        log.clear();
        // After this factory is installed, big reports landscape without reconnecting, as the next
        // assertion checks.
        manager.setClientFactory(new ClientFactory() {
            public Client create() {
                return new StandardClient(1, 2, true, dpad, stick);
            }
        });
        assertEquals(true, phone(big).userInterfaceMode.isLandscape);
        // Begin and end at one point give the click in the expected log; no stick entry means the
        // joystick cell was not hit.
        pan(big, PanState.kBegin, 300, 100);
        pan(big, PanState.kEnd, 300, 100);
        assertEquals(Arrays.asList("dpad kClick"), log);
    }
}
