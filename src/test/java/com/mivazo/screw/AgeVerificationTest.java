/*
 * Checks AgeVerification under Robolectric with the game activity started before each test. Every
 * reply is expected as one message to the target object's OnAgeRangeResult method, carrying a code
 * string. Fake mode replies with the code that was set and never asks the client. Real mode asks
 * the client up to three times, two seconds apart, and replies only after the last attempt.
 */
package com.mivazo.screw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;

import M4.AgeSignalsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgeVerificationTest {

    @Before
    public void startTheGame() {
        // sentMessages and requestCount are static, so both are reset here. Without this, messages
        // and requests from an earlier test would be counted.
        UnityPlayer.sentMessages.clear();
        AgeSignalsClient.requestCount = 0;
        // One test clears UnityPlayer.currentActivity after this setup to reach the branch where
        // there is no activity.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private static void assertOnlyReply(String code) {
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertArrayEquals(new String[] {"AgeGate", "OnAgeRangeResult", code}, UnityPlayer.sentMessages.get(0));
    }

    private static void idleMainLooper(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fakeModeSendsTheCodeThatItsAnswerClassifiesTo() {
        // minor: status 5, upper age 17; adult: status 0, no upper age; anything else: status 4.
        for (int code : new int[] {1, 2, 0}) {
            UnityPlayer.sentMessages.clear();
            // Each code is set as the fake answer and is expected back unchanged as the reply
            // string.
            AgeVerification.setFake(true, code);
            AgeVerification.request("AgeGate");
            assertOnlyReply(String.valueOf(code));
        }
        // Fake mode never reaches the client, so the counter stays at zero across all three
        // requests.
        assertEquals(0, AgeSignalsClient.requestCount);
    }

    @Test
    public void realModeRetriesTwiceTwoSecondsApartThenSendsUnknown() {
        AgeVerification.setFake(false, 2);
        AgeVerification.request("AgeGate");
        assertEquals(1, AgeSignalsClient.requestCount);
        // At 1999 ms the first retry has not run and nothing has been sent. One more millisecond
        // triggers it, which pins the retry delay at exactly 2000 ms.
        idleMainLooper(1_999);
        assertEquals(1, AgeSignalsClient.requestCount);
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        idleMainLooper(1);
        assertEquals(2, AgeSignalsClient.requestCount);
        // The second retry at 4000 ms is the last attempt. The reply is then code 0, sent once,
        // even though fake mode was set up with code 2.
        idleMainLooper(2_000);
        assertEquals(3, AgeSignalsClient.requestCount);
        assertOnlyReply("0");
        // No retry is left: nothing more is asked or sent.
        idleMainLooper(10_000);
        assertEquals(3, AgeSignalsClient.requestCount);
        assertOnlyReply("0");
    }

    @Test
    public void aRequestWithoutCurrentActivitySendsUnknown() {
        // With no current activity, the request replies 0 at once and never asks the client.
        UnityPlayer.currentActivity = null;
        AgeVerification.setFake(false, 2);
        AgeVerification.request("AgeGate");
        assertOnlyReply("0");
        assertEquals(0, AgeSignalsClient.requestCount);
    }
}
