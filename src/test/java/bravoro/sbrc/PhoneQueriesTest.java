/*
 * Checks that SbrcManager answers feature, platform and size queries from what a phone sent when
 * it connected, that is, the JSON string and numbers given to PhoneDriver.connect. The second test
 * also covers features that are not JSON, a very wide screen, and the size reported after the
 * bound service dies.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;

import java.util.UUID;

/** S5: features, platform and size of a phone, as it reported them. */
public class PhoneQueriesTest extends SbrcHarness {

    @Test
    public void queriesAnswerWhatThePhoneReported() {
        startApp();
        UUID ann = connect("Ann", "{\"screenInches\":5.5,\"camera\":true}", 1, 750, 1334, 3);
        assertTrue(manager.getFeatures(ann).optBoolean("camera"));
        assertEquals(5.5, manager.getFeatures(ann).optDouble("screenInches"), 0);
        assertEquals(ClientPlatform.kIOS, manager.getPlatform(ann));
        assertEquals(new Point(750, 1334), manager.getSize(ann));
    }

    @Test
    public void badFeaturesWideScreensAndAnUnreachableService() {
        RemoteBinder remote = bindRemotely();
        startApp();
        // The features string is malformed JSON, so getFeatures gives back an empty object rather
        // than failing.
        UUID bob = connect("Bob", "{not json", 7, 40000, 2, 1);
        assertEquals(0, manager.getFeatures(bob).length());
        // A width of 0x8000 or more stays positive.
        assertEquals(new Point(40000, 2), manager.getSize(bob));

        // bindRemotely ran before startApp, so every call now throws DeadObjectException, and
        // getSize answers 320 by 568 instead of Bob's size.
        remote.dead = true;
        assertEquals(new Point(320, 568), manager.getSize(bob));
    }
}
