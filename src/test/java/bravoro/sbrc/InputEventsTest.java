/*
 * Sends one event of each of nine gesture kinds from a single phone through PhoneDriver. It then
 * compares the app's log, one formatted line per event tagged with the phone's id, in the order
 * sent.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.PanState;
import bravoro.sbrc.miniservices.PhoneDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S3: the nine gestures of a phone reach its Client with their fields. */
public class InputEventsTest extends SbrcHarness {

    @Test
    public void everyGestureReachesTheClient() {
        List<String> log = new ArrayList<String>();
        startApp(log);
        manager.subscribe(0x7fa);
        UUID ann = connect("Ann");
        // A pan's begin and a move go first, so its end below has every field different.
        PhoneDriver.pan(ann, PanState.kBegin, 100, 200);
        PhoneDriver.pan(ann, PanState.kMove, 110, 230);
        // Clears the begin and move, so only the nine gestures are compared.
        log.clear();

        assertTrue(PhoneDriver.tap(ann, 2, 3));
        // Logged as position 120,250. The delta 10,20 is from the last move (110,230), and the
        // offset 20,50 is from the begin (100,200).
        PhoneDriver.pan(ann, PanState.kEnd, 120, 250);
        PhoneDriver.swipe(ann, 2, 1, 90f, PanState.kEnd);
        PhoneDriver.longPress(ann, 1, 2);
        PhoneDriver.edgeSwipe(ann, Edge.kLeft, Edge.kRight);
        PhoneDriver.transform(ann, 10, 20, 45f, 30, 60, 2, PanState.kMove);
        PhoneDriver.shake(ann);
        PhoneDriver.accelerometer(ann, 0.5f, -1f, 9.8f);
        float[] motion = new float[16];
        // Entries hold 1 to 16, so the logged 1.0 5.0 9.0 10.0 16.0 are entries 0, 4, 8, 9 and 15.
        for (int i = 0; i < 16; ++i)
            motion[i] = i + 1;
        assertTrue(PhoneDriver.motion(ann, motion, (byte) 7));

        String at = " @" + ann;
        assertEquals(Arrays.asList(
                "tap 2 3" + at,
                "pan kEnd 120.0,250.0 d10.0,20.0 r20.0,50.0 f0/1" + at,
                "swipe 2 1 90.0 kEnd" + at,
                "longPress 1 2" + at,
                "edge kLeft>kRight" + at,
                "transform 10,20 45.0 30/60 2 kMove" + at,
                "shake" + at,
                "accelerometer 0.5,-1.0,9.8" + at,
                "motion 1.0 5.0 9.0 10.0 16.0 7" + at), log);
    }
}
