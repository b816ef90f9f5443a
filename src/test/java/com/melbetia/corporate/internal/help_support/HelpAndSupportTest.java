/*
 * Drives the help and support list and its chat screens for a signed-in user with a connected
 * socket. openHelp emits one support query and one dispute for a freshly booked trip, waiting for
 * each server answer through a temporary FixBugListener. It then opens MainActivity and picks the
 * help item, so the list screen is built from the intent that was started. Tests read rows through
 * RecyclerView holders and open chats by clicking rows. Answers arrive asynchronously, so the
 * tests wait on item counts with TestSupport.waitFor, which idles the main looper between checks.
 */
package com.melbetia.corporate.internal.help_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.main.CommonCustomActivity;
import com.melbetia.corporate.internal.main.MainActivity;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Help and support from MainActivity's menu: the queries and disputes, and the chat of each. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportTest {
    /**
     * Set by openHelp before each test; it holds the list screen.
     */
    private CommonActivity help;

    /** A support query and a trip's dispute, each with one message, then the list screen. */
    @Before
    public void openHelp() throws Exception {
        TestSupport.signUpAndSignIn();
        // The socket must be connected before ask and createTrip emit, since both wait for answers
        // on it.
        ScreenSupport.connect();
        ask("newCorporateSupportQuery", new JSONObject().put("title", "Invoice").put("message", "Please send it"));
        // The dispute's queryId is the id of the trip just booked.
        ask("newCorporateDispute", new JSONObject().put("queryId", ScreenSupport.createTrip()).put("message", "Wrong fare"));
        ActivityUtils.startMainScreen(RuntimeEnvironment.getApplication(), true);
        ScreenSupport.menu(ScreenSupport.next(MainActivity.class), R.id.help_support);
        help = ScreenSupport.next(CommonActivity.class);
        // Two rows mean both the query and the dispute are listed.
        TestSupport.waitFor(() -> rows(help, R.id.recycle_view) == 2);
    }

    @Test
    public void listsQueriesAndDisputesAndOpensNewQuery() {
        // The dispute, created second, is at row 0, and the query at row 1.
        assertEquals("Dispute", text(help, R.id.recycle_view, 0, R.id.query_type));
        assertEquals("Invoice", text(help, R.id.recycle_view, 1, R.id.query_title));
        assertEquals(View.GONE, help.findViewById(R.id.emptyList).getVisibility());
        help.findViewById(R.id.new_query).performClick();
        // The new-query button starts a screen whose fragment-name extra is NewQueryFragment.TAG;
        // that screen is not built here.
        assertEquals(NewQueryFragment.TAG, shadowOf(help).getNextStartedActivity().getStringExtra(CommonActivity.KEY_FRAGMENT_NAME));
    }

    @Test
    public void queryChatSendsTextAndACroppedPicture() throws Exception {
        // Position 1 is the "Invoice" query.
        CommonActivity chat = openChat(1);
        assertEquals("Please send it", text(chat, R.id.list, 0, R.id.chat_message));
        send(chat, "Thanks");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(600); // FixBugListener drops a reply within 500 ms of the last one
        chat.findViewById(R.id.attachment_btn).performClick();
        ScreenSupport.pickAndCrop(chat);
        // Three rows: the first message, "Thanks", and the cropped picture.
        TestSupport.waitFor(() -> rows(chat, R.id.list) == 3);
        assertEquals(View.VISIBLE, row(chat, R.id.list, 2).findViewById(R.id.chat_image).getVisibility());
    }

    @Test
    public void disputeChatListsAndSends() throws Exception {
        CommonActivity chat = openChat(0);
        // The default of false makes a missing KEY_FOR_TRIP extra fail, so a chat opened from a
        // dispute row must carry it as true.
        assertTrue(chat.getIntent().getBooleanExtra(ChatFragment.KEY_FOR_TRIP, false));
        assertEquals("Wrong fare", text(chat, R.id.list, 0, R.id.chat_message));
        send(chat, "Please refund");
    }

    /** A chat opened while the socket connects again, of a query the server doesn't know under a short id:
     *  the request goes out once connected, and the server's answer ends the wait. */
    @Test
    public void chatOfAnUnknownQueryEndsItsWait() throws Exception {
        // Resetting drops the connection openHelp made, so the chat starts while the socket is not
        // connected.
        WebIO.getInstance().reset();
        ActivityUtils.startChatActivity(help, "q1");
        CommonActivity chat = ScreenSupport.next(CommonActivity.class);
        // The toolbar shows "Trip ID " followed by the id the chat was started with.
        assertEquals("Trip ID q1", ((TextView) chat.findViewById(R.id.toolbar_tv)).getText().toString());
        // Taken right after the screen is built, this is the latest dialog; the test passes only
        // once it is dismissed within waitFor's 10 s.
        Dialog wait = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !wait.isShowing());
    }

    private CommonActivity openChat(int position) throws Exception {
        row(help, R.id.recycle_view, position).performClick();
        CommonActivity chat = ScreenSupport.next(CommonActivity.class);
        // The single row is the message emitted in openHelp.
        TestSupport.waitFor(() -> rows(chat, R.id.list) == 1);
        return chat;
    }

    /** Types and sends a text; it is listed as the second message and the field is cleared. */
    private static void send(CommonActivity chat, String message) throws Exception {
        EditText field = chat.findViewById(R.id.et_message);
        field.setText(message);
        chat.findViewById(R.id.bt_send).performClick();
        // Waits for the count to reach 2, so send expects the chat to hold exactly one message
        // beforehand.
        TestSupport.waitFor(() -> rows(chat, R.id.list) == 2);
        assertEquals(message, text(chat, R.id.list, 1, R.id.chat_message));
        assertEquals("", field.getText().toString());
    }

    private static int rows(CommonActivity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    private static View row(CommonActivity screen, int list, int position) {
        // Idles the main looper first so pending layout and binding run; only rows that are laid
        // out have a holder to return.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(CommonActivity screen, int list, int position, int id) {
        return ((TextView) row(screen, list, position).findViewById(id)).getText().toString();
    }

    /** Emits the event as the app does and waits for the server's answer. */
    private static void ask(String event, JSONObject payload) throws Exception {
        // A one-element array lets the anonymous listener set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        final boolean[] answered = {false};
        FixBugListener listener = new FixBugListener() {
            @Override
            public void call(String res) {
                answered[0] = true;
            }
        };
        // The listener is added before the emit, so an answer that comes back at once is not
        // missed.
        WebIO.getInstance().addEvent(event, listener);
        WebIO.getInstance().emit(event, payload);
        TestSupport.waitFor(() -> answered[0]);
        // Removed afterwards so the listener does not outlive this call.
        WebIO.getInstance().remove(event, listener);
    }
}
