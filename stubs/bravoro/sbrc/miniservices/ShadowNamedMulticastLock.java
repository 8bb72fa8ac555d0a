package bravoro.sbrc.miniservices;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Host fix, not a stand-in: Robolectric builds a MulticastLock without its binder, so the real
 * toString (which SbrcService logs) fails. This keeps Robolectric's lock and gives it a text.
 */
@DoNotInstrument
@Implements(WifiManager.MulticastLock.class)
public class ShadowNamedMulticastLock extends ShadowWifiManager.ShadowMulticastLock {
    @Override
    @Implementation
    public String toString() {
        return "MulticastLock(" + (isHeld() ? "held" : "released") + ")";
    }
}
