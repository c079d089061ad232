/*
 * Drives the start screen under Robolectric: it checks the two buttons and the interstitial
 * request, that Start opens TurkishRobot, and that Quit and Back both raise the same confirmation.
 * In that confirmation Cancel leaves the task in front and OK moves it to the back. Closing the
 * interstitial must then replay whichever action came last. Each test gets its own activity from
 * the field initializer, so no dialog, intent or ad state carries between tests.
 */
package fenrotra.ms.com.ArtChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fenrotra.ms.com.ArtChat.TurkishR.TurkishRobot;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a freshly
     * created, started and resumed activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /**
     * The interstitial is a private field, so it is read by reflection to reach its ad unit id,
     * loading state and listener.
     */
    private InterstitialAd interstitial() {
        return ReflectionHelpers.getField(activity, "mInterstitialAd");
    }

    private String nextStarted() {
        // getNextStartedActivity consumes the intent it returns, so successive calls see
        // successive launches; with nothing started it returns null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Quit and Back share this check, so both must show the same visible prompt text.
     */
    private AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void startScreenShowsStartAndQuitAndRequestsItsInterstitial() {
        assertEquals("Start", ((TextView) activity.findViewById(R.id.mainStart)).getText().toString());
        assertEquals("Quit", ((TextView) activity.findViewById(R.id.mainQuit)).getText().toString());
        assertEquals(activity.getString(R.string.gecis_reklam), interstitial().getAdUnitId());
        assertTrue(interstitial().isLoading());
    }

    @Test
    public void startOpensTheChatScreen() {
        activity.findViewById(R.id.mainStart).performClick();
        assertEquals(TurkishRobot.class.getName(), nextStarted());
    }

    @Test
    public void quitAndBackAskFirstCancelClosesOkSendsTheTaskBack() {
        activity.findViewById(R.id.mainQuit).performClick();
        AlertDialog dialog = shownDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismissal is posted, so the looper must run before isShowing can turn false.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        activity.onBackPressed();
        dialog = shownDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void closedInterstitialRepeatsTheLastAction() {
        // Before any button was pressed there is no last action, so closing the ad must start
        // nothing and show no dialog.
        interstitial().getAdListener().onAdClosed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.mainStart).performClick();
        // Consumes the click's own launch, so the next check can only pass on a launch caused by
        // onAdClosed.
        nextStarted();
        interstitial().getAdListener().onAdClosed();
        assertEquals(TurkishRobot.class.getName(), nextStarted());

        activity.findViewById(R.id.mainQuit).performClick();
        // Dismissing first makes the later check prove that the dialog was raised again by the ad
        // close, not left over from the click.
        shownDialog().dismiss();
        interstitial().getAdListener().onAdClosed();
        shownDialog();
    }
}
