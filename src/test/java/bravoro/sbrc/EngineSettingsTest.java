/*
 * Checks that the app's settings calls through the manager reach the engine or a single phone.
 * These cover swipe distance, long press, multiple-tap delay, UI mode, vibration, the right menu
 * and disconnect. Subscriptions are checked to combine a global mask with per-phone masks, with
 * pan always kept.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.PAN;
import static bravoro.sbrc.miniservices.PhoneDriver.SWIPE;
import static bravoro.sbrc.miniservices.PhoneDriver.TAP;
import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.phone;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import bravoro.sbrc.UserInterfaceMode.InteractionType;
import bravoro.sbrc.miniservices.PhoneDriver;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Engine;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S4: what the app sets reaches the engine, and the subscriptions decide what phones send. */
public class EngineSettingsTest extends SbrcHarness {

    @Test
    public void settingsReachTheEngine() {
        List<String> log = new ArrayList<String>();
        startApp(log);
        UUID ann = connect("Ann");
        UUID bob = connect("Bob");
        Engine engine = PhoneDriver.engine();
        // Kept before Bob is disconnected, so that his recorded settings can still be read
        // afterwards.
        Phone bobPhone = phone(bob);

        manager.setSwipeDistance(55);
        // The global value goes to the engine; the per-phone value is recorded on Ann's phone
        // only.
        manager.setLongPressDuration(3);
        manager.setLongPressDuration(ann, 700);
        manager.enableMultipleTapDelay(true);
        manager.enableMultipleTapDelay(bob, false);
        // Only one interaction type is given for a 2×2 grid; the engine gets four, with the rest
        // filled as kStandard.
        manager.setUserInterfaceMode(new UserInterfaceMode(new InteractionType[] { InteractionType.kJoystick }, 2, 2, true));
        manager.vibrate();
        // Bob gets two vibrations (the one to everyone plus his own), Ann gets one.
        manager.vibrate(bob);
        RightMenu menu = RightMenu.disabled();
        manager.setRightMenu(menu);
        manager.disconnect(bob);

        assertEquals(55, engine.swipeDistance);
        assertEquals(3, engine.longPressDuration);
        assertEquals(Long.valueOf(700), phone(ann).longPressDuration);
        assertTrue(engine.multipleTapDelay);
        assertEquals(Boolean.FALSE, bobPhone.multipleTapDelay);
        assertArrayEquals(new InteractionType[] { InteractionType.kJoystick, InteractionType.kStandard, InteractionType.kStandard,
                InteractionType.kStandard }, engine.userInterfaceMode.interactionTypes);
        assertEquals(2, engine.userInterfaceMode.rows);
        assertEquals(2, engine.userInterfaceMode.columns);
        assertTrue(engine.userInterfaceMode.isLandscape);
        assertEquals(1, phone(ann).vibrations);
        assertEquals(2, bobPhone.vibrations);
        assertSame(menu, binder.getSettings().getRightMenu());
        // The engine drops the phone and reports a local disconnect back.
        assertEquals("disconnect kLocalDisconnect @" + bob, log.get(log.size() - 1));
        // After the disconnect only Ann is left.
        assertEquals(Arrays.asList(ann), manager.allClientIds());
    }

    @Test
    public void subscriptionsForAllClientsAndDevices() {
        startApp(new ArrayList<String>());
        UUID ann = connect("Ann");
        UUID bob = connect("Bob");
        Engine engine = PhoneDriver.engine();
        assertEquals(PAN, engine.mask);

        // Global subscriptions add to the engine's mask alongside pan.
        manager.subscribe(TAP | SWIPE);
        assertEquals(PAN | TAP | SWIPE, engine.mask);
        // Pan always follows the action: it cannot be unsubscribed.
        manager.unsubscribe(SWIPE | PAN);
        // The unsubscribe removes only swipe, because pan stays.
        assertEquals(PAN | TAP, engine.mask);

        manager.subscribe(bob, PhoneDriver.LONG_PRESS);
        // Client calls accept either an id or the client object.
        manager.unsubscribe(manager.clientWithId(ann), TAP);
        // Per-phone masks start from the global one (pan and tap). Ann loses tap and keeps pan,
        // while Bob gains long press on top.
        assertEquals(PAN, phone(ann).mask);
        assertEquals(PAN | TAP | PhoneDriver.LONG_PRESS, phone(bob).mask);

        manager.subscribe(manager.clientWithId(ann), TAP);
        assertEquals(PAN | TAP, phone(ann).mask);
        manager.unsubscribeAll(bob);
        assertEquals(PAN, phone(bob).mask);
        // A global tap reaches Bob, whose own subscriptions were cleared. Ann's full unsubscribe,
        // made after it, leaves her with pan only.
        manager.subscribe(TAP);
        manager.unsubscribeAll(manager.clientWithId(ann));
        assertEquals(PAN, phone(ann).mask);
        assertEquals(PAN | TAP, phone(bob).mask);
        // A global unsubscribe-all clears the engine and Bob back to pan.
        manager.unsubscribeAll();
        assertEquals(PAN, engine.mask);
        assertEquals(PAN, phone(bob).mask);
    }
}
