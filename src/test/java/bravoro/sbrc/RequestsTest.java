/*
 * Sends AvatarRequest, ShareRequest and TextSession to phones through SbrcManager.request, and
 * plays the phones' side with PhoneDriver.pending and answer. The first test reads the arguments
 * each request carries and the results that come back. The second goes through a remote binder to
 * cover clamped sizes, error codes, a cancel, a session with several answers and a service that
 * dies. Results are collected in one list in the order they arrive.
 */
package bravoro.sbrc;

import static bravoro.sbrc.miniservices.PhoneDriver.answer;
import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.pending;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;

import org.junit.Test;

import bravoro.sbrc.miniservices.PhoneDriver;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** S6: requests to phones, their answers, error codes and cancelling. */
public class RequestsTest extends SbrcHarness {
    final List<String> results = new ArrayList<String>();

    /**
     * Reports through the overload that also receives the manager and the target phone, so each
     * log line shows which phone the result is for. The two-argument overload stays empty.
     */
    final class Avatar extends AvatarRequest {
        Avatar(int width) {
            super(width, 10, 0);
        }

        @Override
        protected void onResult(SbrcManager from, UUID target, int result, byte[] data) {
            results.add(target + " " + result + " " + Arrays.toString(data));
        }

        @Override
        protected void onResult(int result, byte[] data) {
        }
    }

    @Test
    public void avatarAndShareRequestsGetThePhonesAnswers() {
        startApp();
        UUID ann = connect("Ann");
        manager.request(ann, new AvatarRequest(144, 120, 72) {
            protected void onResult(int result, byte[] data) {
                results.add("avatar " + result + " " + Arrays.toString(data));
            }
        });
        Call avatar = pending(ann, "avatar");
        // Width, height and the third constructor value reach the engine as shorts in arguments
        // one to three.
        assertEquals(Arrays.<Object>asList((short) 144, (short) 120, (short) 72), Arrays.asList(avatar.args).subList(1, 4));
        answer(ann, "avatar", 0, new byte[] { 1, 2 });

        manager.request(ann, new ShareRequest(ShareType.kText, "hi") {
            protected void onResult(int result, Void data) {
                results.add("share " + result + " " + data);
            }
        });
        Call share = pending(ann, "share");
        // kText is sent as byte 1, followed by the two shorts 320 and 568 and then the text as
        // bytes.
        assertEquals(Arrays.<Object>asList((byte) 1, (short) 320, (short) 568), Arrays.asList(share.args).subList(1, 4));
        assertArrayEquals("hi".getBytes(), (byte[]) share.args[4]);
        answer(ann, "share", 0, null);
        assertEquals(Arrays.asList("avatar 0 [1, 2]", "share 0 null"), results);
    }

    @Test
    public void errorCodesCancellingSeveralResultsAndALostService() {
        RemoteBinder remote = bindRemotely();
        startApp();
        UUID ann = connect("Ann");
        long hi = ann.getMostSignificantBits(), lo = ann.getLeastSignificantBits();

        // Sizes above 32767 saturate on the way to the engine.
        manager.request(ann, new Avatar(40000));
        // A wrapping cast would give -25536; saturation keeps the value at 32767.
        assertEquals((short) 32767, pending(ann, "avatar").args[1]);
        answer(ann, "avatar", AsyncRequest.kTimeout, null);
        // A phone that is not connected: the negative id carries the error.
        UUID nobody = new UUID(1, 2);
        manager.request(nobody, new Avatar(5));
        // Cancelled: the phone forgets it and a late answer reaches nobody.
        manager.request(ann, new Avatar(6));
        int code = pending(ann, "avatar").code;
        manager.cancelRequest(ann, code);
        assertNull(pending(ann, "avatar"));
        // hi and lo are the two halves of Ann's UUID, so this answer names the right phone and
        // still reaches no callback.
        binder.reportAsyncResponse(code, 0, 0, new byte[] { 3 }, hi, lo);
        // The timeout answer arrives as result 1 for Ann and the unknown phone gets 9. The
        // cancelled request adds nothing.
        assertEquals(Arrays.asList(ann + " 1 null", nobody + " 9 null"), results);

        // A text session gets every answer until an error ends it.
        manager.request(ann, new TextSession(0, 0, "hint", "") {
            protected void onRemoteText(String text) {
                results.add("text " + text);
            }

            protected void onRemoteEditorAction() {
                results.add("action");
            }
        });
        code = pending(ann, "text").code;
        PhoneDriver.type(ann, "a");
        PhoneDriver.type(ann, "ab");
        PhoneDriver.confirmText(ann);
        answer(ann, "text", AsyncRequest.kCanceled, null);
        // This update comes after the kCanceled answer ended the session, so onRemoteText is not
        // called again.
        binder.reportInputText(code, 0, 0, InputTextInfo.updated("late", 4), hi, lo);
        assertEquals(Arrays.asList("text a", "text ab", "action"), results.subList(2, results.size()));

        // The service is lost: error 12, and later requests are dropped.
        results.clear();
        remote.dead = true;
        manager.request(ann, new Avatar(7));
        manager.request(ann, new Avatar(8));
        // Only the first request reports 12; the second adds no line.
        assertEquals(Arrays.asList(ann + " 12 null"), results);
        // With the service gone, a cancel is quiet and the size is the default.
        manager.cancelRequest(ann, code);
        assertEquals(new Point(320, 568), manager.getSize(ann));
    }
}
