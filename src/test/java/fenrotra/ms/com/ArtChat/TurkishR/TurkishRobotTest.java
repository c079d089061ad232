/*
 * Exercises the chat screen against a local HTTP service that each test starts on a free port and
 * names through the chat.service system property. Helpers fake the active network, type and send
 * text, and read adapter items as two-element arrays of speaker tag and text. The tests cover
 * setup when online, setup when offline with the Retry snackbar, a send and its reply row, replies
 * that are not JSON or fail, copying a row by long press, and Back.
 */
package fenrotra.ms.com.ArtChat.TurkishR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;

import fenrotra.ms.com.ArtChat.MainActivity;
import fenrotra.ms.com.ArtChat.R;
import stubs.ChatService;

@RunWith(RobolectricTestRunner.class)
public class TurkishRobotTest {

    private HttpServer chatService;
    private TurkishRobot activity;

    @Before
    public void startChatService() throws Exception {
        // Port 0 lets the OS pick a free port, which pointAt reads back through getAddress.
        chatService = ChatService.start(0);
        pointAt(chatService);
        // YeniBot's request then runs to its end inside the click; its reply waits on the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopChatService() {
        chatService.stop(0);
        // Cleared so that no later test is pointed at a server that has already stopped.
        System.clearProperty("chat.service");
    }

    private static void pointAt(HttpServer server) {
        System.setProperty("chat.service", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all, so the shadow reports null; otherwise
        // the network is reported as connected and available with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private ListView list() {
        return activity.findViewById(R.id.turkishListView);
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.turkishEditText)).setText(text);
        activity.findViewById(R.id.turkishButton).performClick();
        // Runs the posted reply handling, so both rows are in the adapter when send returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Index 0 is the speaker tag, "ben" for the user and "robot" for the reply; index 1 is the
     * text.
     */
    private String[] row(int position) {
        return (String[]) list().getAdapter().getItem(position);
    }

    private boolean alignedRight(int position) {
        // Builds a fresh row view and reads its ALIGN_PARENT_RIGHT rule; a non-zero entry means
        // the bubble sits on the right, as expected for user rows.
        TextView text = list().getAdapter().getView(position, null, list()).findViewById(R.id.turkishcustomitem);
        return ((RelativeLayout.LayoutParams) text.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0;
    }

    /** Checks that the "No internet connection" snackbar shows, and returns its Retry button. */
    private TextView snackbarRetry() {
        // Showing the snackbar is posted, so the looper runs before it is inspected.
        ShadowLooper.idleMainLooper();
        Snackbar snackbar = ReflectionHelpers.getField(activity, "snackbar");
        assertTrue(snackbar.isShownOrQueued());
        assertEquals(Snackbar.LENGTH_INDEFINITE, snackbar.getDuration());
        assertEquals("No internet connection", ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        TextView retry = snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
        return retry;
    }

    private void assertSetUp() {
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
        // The adapter is only installed once the screen counts as connected; the offline test
        // relies on it staying null until then.
        assertTrue(list().getAdapter() instanceof TurkishAdapter);
        assertNotNull(shadowOf((Button) activity.findViewById(R.id.turkishButton)).getOnClickListener());
    }

    @Test
    public void connectedScreenRequestsItsBannerAndSetsUpTheListAndSend() {
        network(ConnectivityManager.TYPE_MOBILE);
        activity = Robolectric.setupActivity(TurkishRobot.class);
        assertSetUp();
    }

    @Test
    public void withoutConnectionRetryShowsTheSnackbarAgainUntilConnected() {
        network(-1);
        activity = Robolectric.setupActivity(TurkishRobot.class);
        TextView firstRetry = snackbarRetry();
        assertNull(list().getAdapter());

        // Ethernet is still expected to count as offline, so this Retry must bring a new snackbar
        // and leave the list without an adapter.
        network(ConnectivityManager.TYPE_ETHERNET);
        firstRetry.performClick();
        TextView secondRetry = snackbarRetry();
        // Each offline check builds a new snackbar, so its Retry view is a different object.
        assertFalse(firstRetry == secondRetry);
        assertNull(list().getAdapter());

        // Wi-Fi, like mobile, is accepted, so this Retry completes the setup.
        network(ConnectivityManager.TYPE_WIFI);
        secondRetry.performClick();
        assertSetUp();
    }

    @Test
    public void sendAddsTheUserRowAndTheServicesReply() {
        // No network call is made here, so the test relies on Robolectric's default active network
        // counting as connected.
        activity = Robolectric.setupActivity(TurkishRobot.class);
        // An empty message is expected to add no row.
        send("");
        assertEquals(0, list().getAdapter().getCount());

        send("Hi Program O, Elizabeth and Jeeney");
        assertEquals("", ((EditText) activity.findViewById(R.id.turkishEditText)).getText().toString());
        assertEquals(2, list().getAdapter().getCount());
        assertArrayEquals(new String[] {"ben", "Hi Program O, Elizabeth and Jeeney"}, row(0));
        // ChatService only echoes the text, yet the expected reply has every bot name in it
        // replaced by one name, so the screen rewrites the reply before adding its row.
        assertArrayEquals(new String[] {"robot", "Hi Cesey, Cesey and Cesey"}, row(1));
        assertTrue(alignedRight(0));
        assertFalse(alignedRight(1));
    }

    @Test
    public void aReplyThatIsNotJsonOrAFailedRequestAddsNoRow() throws Exception {
        activity = Robolectric.setupActivity(TurkishRobot.class);
        // This server answers every path with 200 and an HTML body, so the reply cannot be parsed
        // as JSON.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notJson.createContext("/", exchange -> {
            byte[] body = "<p>not json</p>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        notJson.start();
        pointAt(notJson);
        // Adds only the user row "one"; the unparsable reply adds none.
        send("one");
        // Once stopped, the request for "two" cannot connect, so the count of 2 means just the two
        // user rows.
        notJson.stop(0);
        send("two");
        assertEquals(2, list().getAdapter().getCount());
        assertArrayEquals(new String[] {"ben", "two"}, row(1));
    }

    @Test
    public void longPressCopiesTheRowsText() {
        activity = Robolectric.setupActivity(TurkishRobot.class);
        send("copy Elizabeth");
        // Position 1 is the reply row; the view argument is unused here and may be null.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the reply text after the name rewrite, not the text that was sent.
        assertEquals("copy Cesey", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStartsTheStartScreen() {
        activity = Robolectric.setupActivity(TurkishRobot.class);
        activity.onBackPressed();
        // Back is expected to launch MainActivity explicitly rather than just finish this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
