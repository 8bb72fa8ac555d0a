package bravoro.sbrc.android;

import android.app.Instrumentation;
import android.view.KeyEvent;

import bravoro.sbrc.modules.DpadModule;

/**
 * Module to handle remote control events represented as D-pad commands.
 *
 * Click and the four directions kUp, kRight, kDown and kLeft are sent as D-pad key events.
 */
public class DirectionModule extends DpadModule {
    private final Instrumentation instrumentation;

    public DirectionModule() {
        instrumentation = new Instrumentation();
        setAllowsConsecutiveDirections(true);
    }

    @Override
    protected void onDpadEvent(Command command) {
        int keyCode;
        switch (command) {
        case kUp:
            keyCode = KeyEvent.KEYCODE_DPAD_UP;
            break;
        case kRight:
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            break;
        case kDown:
            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
            break;
        case kLeft:
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            break;
        case kClick:
            keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
            break;
        default:
            return;
        }
        try {
            instrumentation.sendKeyDownUpSync(keyCode);
        } catch(SecurityException e) {}
    }
}
