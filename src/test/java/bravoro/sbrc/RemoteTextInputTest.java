/*
 * Checks RemoteTextInputMonitor attached to an EditText. Focusing the view opens a text request on
 * every connected phone, and text typed on a phone replaces the view's text. A confirm runs the
 * view's editor action, and moving focus to another view ends the requests on all phones.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.pending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import bravoro.sbrc.android.RemoteTextInputMonitor;
import bravoro.sbrc.miniservices.PhoneDriver;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S7: a focused view is edited from the phones. */
public class RemoteTextInputTest extends SbrcHarness {

    @Test
    public void focusStartsASessionThatEditsTheView() {
        startApp();
        UUID ann = connect("Ann");
        UUID bob = connect("Bob");
        final List<String> seen = new ArrayList<String>();
        LinearLayout layout = new LinearLayout(activity.get());
        EditText name = new EditText(activity.get());
        name.setText("Max");
        name.setHint("Your name");
        name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                seen.add("focus " + hasFocus);
            }
        });
        name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                seen.add("action " + actionId + " " + v.getText());
                return true;
            }
        });
        EditText other = new EditText(activity.get());
        layout.addView(name);
        layout.addView(other);
        activity.get().setContentView(layout);
        RemoteTextInputMonitor.attach(manager, name);

        name.requestFocus();
        Call session = pending(ann, "text");
        // Arguments two to four of the request carry the view's IME action, its current text and
        // its hint. Argument one is the same on both phones.
        assertEquals(Arrays.<Object>asList(EditorInfo.IME_ACTION_DONE, "Max", "Your name"), Arrays.asList(session.args).subList(2, 5));
        assertEquals(session.args[1], pending(bob, "text").args[1]);

        PhoneDriver.type(ann, "Maxi");
        PhoneDriver.type(bob, "Bo");
        // The view shows the edits only after the main looper has run its queued tasks. Bob typed
        // last, so his text replaces Ann's.
        idle();
        assertEquals("Bo", name.getText().toString());
        PhoneDriver.type(ann, "Maxim");
        // Confirming from Ann calls the editor action listener with IME_ACTION_DONE and the text
        // then in the view.
        PhoneDriver.confirmText(ann);
        idle();
        assertEquals("Maxim", name.getText().toString());

        other.requestFocus();
        // Focus moving to the other field withdraws the pending request from both phones.
        assertNull(pending(ann, "text"));
        assertNull(pending(bob, "text"));
        assertEquals(Arrays.asList("focus true", "action " + EditorInfo.IME_ACTION_DONE + " Maxim", "focus false"), seen);
    }
}
