/*
 * Drives CallDialog as an incoming-call prompt built through its Builder, with accept and decline
 * listeners. Showing the dialog starts a looping ring on its mediaPlayer. Either button, dismiss,
 * or a timer that fires about a minute later closes the dialog and leaves the player in the END
 * state. The accepted and declined counters are fields, bumped by the listeners that ring installs
 * and read by the assertions; JUnit makes a new instance for each test, so they start at zero
 * every time.
 */
package cc.dorrelix.cik.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cc.dorrelix.cik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallDialogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int accepted;
    private int declined;

    /**
     * The provider is set before each test, so that any sound source the dialog opens can be
     * prepared and started by the shadow player.
     */
    @Before
    public void soundsPlayHere() {
        // Robolectric decodes no audio: every sound is taken as two minutes long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    /**
     * Both listeners only count clicks, and show is called here because show is what starts the
     * ring that the tests then inspect.
     */
    private CallDialog ring() {
        CallDialog dialog = new CallDialog.Builder(context)
                .setAcceptClickListener(view -> accepted++)
                .setDeclineClickListener(view -> declined++)
                .create();
        dialog.show();
        return dialog;
    }

    @Test
    public void ringsInALoopUntilAcceptedOrDeclined() {
        CallDialog dialog = ring();
        assertTrue(dialog.mediaPlayer.isLooping());
        assertEquals(State.STARTED, shadowOf(dialog.mediaPlayer).getState());

        // Accept does four things in the asserted order: it shows the connecting toast, runs the
        // accept listener once, closes the dialog, and ends the player.
        dialog.findViewById(R.id.btnAccept).performClick();
        assertEquals("Connecting the doorbell now, please wait ...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, accepted);
        assertFalse(dialog.isShowing());
        assertEquals(State.END, shadowOf(dialog.mediaPlayer).getState());

        // A second dialog gets its own player, and accepted stays at 1, which proves that Decline
        // does not also fire the accept listener.
        dialog = ring();
        dialog.findViewById(R.id.btnDecline).performClick();
        assertEquals(1, declined);
        assertEquals(1, accepted);
        assertEquals(State.END, shadowOf(dialog.mediaPlayer).getState());
    }

    @Test
    public void closesItselfAfterAMinute() {
        CallDialog dialog = ring();
        // The dialog is still showing after 59 idle seconds and closed after 61, so the self-close
        // falls between those two times and also ends the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertEquals(State.END, shadowOf(dialog.mediaPlayer).getState());
    }

    @Test
    public void dismissBeforeRingingAndAgainAfterTheTimerIsSafe() {
        // The dialog is dismissed without ever being shown, so no ring was started; this must not
        // throw.
        CallDialog dialog = new CallDialog.Builder(context).create();
        dialog.dismiss();

        dialog = ring();
        // After a manual dismiss, idling past the one-minute mark lets the pending timer fire on a
        // dialog and player that are already closed, which must leave both in the same closed
        // state.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(dialog.isShowing());
        assertEquals(State.END, shadowOf(dialog.mediaPlayer).getState());
    }
}
