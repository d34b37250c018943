/*
 * Tests start-up sync, messaging threads, the notification inbox, background sync receivers and
 * taps on posted notifications. State is checked directly in the Room database through count(), on
 * the server through its records, and in the shadow NotificationManager. synced() waits for the
 * first sync and then stops both alarm timers, so the later broadcast() calls are the only sync
 * runs. broadcast() then waits for the shared API-calling flag to clear. Server data comes from
 * staffCreates with JSON built by message() and staffAsksApproval.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.landevio.room.LandevioDatabase;
import com.landevio.services.ForegroundSyncPushNotificationReceiver;
import com.landevio.services.ForegroundSyncReceiver;
import com.landevio.services.MessageHistoryAlarmService;
import com.landevio.services.PushNotificationAlarmService;
import com.landevio.util.AppConstantsKt;
import com.landevio.util.AppUtil;
import com.landevio.util.SharePreferenceUtil;
import com.landevio.view.activity.DashboardActivity;
import com.landevio.view.activity.IncidentDetailsActivity;
import com.landevio.view.activity.MessageActivity;
import com.landevio.view.activity.MessageHistoryActivity;
import com.landevio.view.activity.SendMessageActivity;
import com.landevio.view.activity.SignInActivity;
import com.landevio.view.dialog.DeletePushNotificationDialog;
import com.landevio.view.fragment.PushNotificationFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J5 start-up sync, J15 messaging, J18 notifications inbox, J27/J28 background sync, J30 notification taps. */
public class JobsMessagingTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A number read straight from the app's Room database. */
    private static int count(String sql) {
        // Reads through Room's open helper with raw SQL; the value is column 0 of the first row,
        // or 0 when the query returns no row. The cursor is closed by try-with-resources.
        try (Cursor c = LandevioDatabase.Companion.getDatabase(app()).getOpenHelper().getReadableDatabase().query(sql)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static final String MESSAGES = "SELECT COUNT(*) FROM message_history_table";
    /**
     * Unread messages of child 1001: its stored rows with read_status 0.
     */
    private static final String UNREAD_MIA = MESSAGES + " WHERE child_id=1001 AND read_status=0";
    private static final String NOTIFICATIONS = "SELECT COUNT(*) FROM push_notification_table";

    /** Waits for the start-up sync to fill Room; the sync timers are stopped so only the test fires receivers. */
    private static DashboardActivity synced(DashboardActivity dashboard) {
        // Waits until Room holds at least one message and one notification, which marks the
        // start-up sync as done.
        waitUntil("start-up sync", () -> count(MESSAGES) > 0 && count(NOTIFICATIONS) > 0);
        // Both timers are stopped after the sync; otherwise they could fire receivers during the
        // test and change the counts.
        MessageHistoryAlarmService.INSTANCE.handleStopForeGroundStopBackgroundAlarmService();
        PushNotificationAlarmService.INSTANCE.handleStopForeGroundStopBackgroundPushNotificationAlarmService();
        return dashboard;
    }

    /** The broadcast the sync timers send, then the wait for the receiver's run to end. */
    private static void broadcast(Class<?> receiver) {
        // An explicit intent for the given receiver class, as the timers send.
        app().sendBroadcast(new Intent(app(), receiver));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's work runs asynchronously; the shared API-calling flag clears when its run
        // ends.
        waitUntil("sync run", () -> !AppConstantsKt.getIS_API_CALLING());
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A new authorization for Mia waiting for the parent's approval. */
    private static void staffAsksApproval(String id) throws Exception {
        // Builds a pending approval for child 1001 of parent1, timestamped now, pointing at
        // authorization AUTH-1.
        staffCreates("childPendingReportApprovalMobile", "{\"mobileAppUserAccount::accountName\":\"parent1\",\"childID\":\"1001\","
                + "\"child::childNameFirstLast\":\"Mia Rivera\",\"childPendingReportApprovalID\":\"" + id + "\",\"createTS\":\"" + now()
                + "\",\"planType\":\"\",\"reportTableID\":\"AUTH-1\",\"reportTableName\":\"childAuthorization\"}");
    }

    private static String now() {
        // Timestamps use the device's local time in month/day/year with 24-hour time.
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    }

    private static <T extends Activity> T messagingTile(DashboardActivity dashboard, Class<T> next) {
        MessageHistoryActivity history = openTile(dashboard, R.id.ll_messaging, MessageHistoryActivity.class);
        // When the history screen itself is wanted, it is returned without tapping New message.
        if (next == MessageHistoryActivity.class) return next.cast(history);
        click(history, R.id.tv_new_message);
        return follow(history, next);
    }

    /** The bell in the header: the inbox, once its list is there. */
    private static RecyclerView inbox(DashboardActivity dashboard) {
        // Runs main-looper work due within the next three seconds before the bell is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(dashboard, R.id.ll_header_notifications);
        waitUntil("inbox", () -> {
            // The inbox list is inside a fragment, so it may be absent or have no adapter until
            // the fragment is shown.
            RecyclerView days = dashboard.findViewById(R.id.rl_parent_push_notification);
            return days != null && days.getAdapter() != null && days.getAdapter().getItemCount() > 0;
        });
        return dashboard.findViewById(R.id.rl_parent_push_notification);
    }

    private static View row(RecyclerView list, int position) {
        // A measure spec of 0 is UNSPECIFIED, so the list sizes itself freely before a 1000x3000
        // layout binds its visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A message from the centre, as staff write it; a null sender leaves the field out. */
    private static String message(String account, String child, String id, String text, String sender) {
        // Values are put into the JSON unescaped, so they must not contain quotes or backslashes.
        // A null sender omits sourceName entirely.
        return "{\"accountName\":\"" + account + "\",\"childID\":\"" + child + "\",\"createTS\":\"" + now()
                + "\",\"messageText\":\"" + text + "\",\"mobileMessageID\":\"" + id + "\",\"source\":\"iCare\""
                + (sender == null ? "" : ",\"sourceName\":\"" + sender + "\"") + "}";
    }

    /** Messaging tile, then Mia's thread. */
    private static MessageActivity miasThread(DashboardActivity dashboard) {
        MessageHistoryActivity history = messagingTile(dashboard, MessageHistoryActivity.class);
        RecyclerView threads = history.findViewById(R.id.rv_message_history);
        waitUntil("threads", () -> threads.getAdapter().getItemCount() > 0);
        // The click goes to the row's message layout, which opens the thread.
        row(threads, 0).findViewById(R.id.ll_message).performClick();
        return follow(history, MessageActivity.class);
    }

    /** Whether a shown message has the search word marked. */
    private static boolean marked(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows without a holder are skipped; a message counts as marked when its text holds a
            // TextAppearanceSpan.
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            CharSequence t = h == null ? null : ((TextView) h.itemView.findViewById(R.id.tv_icare_message)).getText();
            if (t instanceof Spanned && ((Spanned) t).getSpans(0, t.length(), TextAppearanceSpan.class).length > 0) return true;
        }
        return false;
    }

    @Test
    public void startUpSyncSavesParentChildrenAndStoresMessagesAndNotifications() throws Exception {
        DashboardActivity dashboard = synced(signIn("parent1", "secret1"));
        // The parent ID and name come from the sign-in sync and are kept in shared preferences.
        assertEquals("100", SharePreferenceUtil.INSTANCE.getPrefParentId(dashboard));
        assertEquals("Pat", SharePreferenceUtil.INSTANCE.getPrefParentName(dashboard));
        assertEquals(1, SharePreferenceUtil.INSTANCE.getPrefChildListWithFullAccess(dashboard).size());
        // Leo is "Read Only": his message is not kept
        assertEquals(0, count(MESSAGES + " WHERE child_id=1002"));
        assertEquals(1, count(MESSAGES + " WHERE message_id='MSG-1'"));
        assertEquals(1, count(NOTIFICATIONS + " WHERE record_id='IR-1'"));
        assertEquals(1, count(NOTIFICATIONS + " WHERE record_id='PRA-1'"));
        TextView badge = dashboard.findViewById(R.id.tv_unread_count);
        // The badge fills asynchronously; its text must equal the count of unread notifications in
        // Room.
        waitUntil("unread badge", () -> badge.getText().length() > 0);
        assertEquals(String.valueOf(count(NOTIFICATIONS + " WHERE read_status=0")), badge.getText().toString());
    }

    @Test
    public void messagingTileListsThreadsAndOpeningOneMarksItRead() throws Exception {
        DashboardActivity dashboard = synced(signIn("parent1", "secret1"));
        broadcast(ForegroundSyncReceiver.class); // messages synced in the background arrive unread
        int unread = count(UNREAD_MIA);
        assertTrue(unread > 0);
        MessageHistoryActivity history = messagingTile(dashboard, MessageHistoryActivity.class);
        RecyclerView threads = history.findViewById(R.id.rv_message_history);
        waitUntil("threads", () -> threads.getAdapter().getItemCount() > 0);
        // Only one thread is listed because the parent has just one full-access child.
        assertEquals(1, threads.getAdapter().getItemCount());
        View thread = row(threads, 0);
        assertEquals("Mia", ((TextView) thread.findViewById(R.id.tv_child_name)).getText().toString());
        // The count label shows the unread total in brackets, e.g. 3 unread gives "(3 unread)".
        assertEquals("(" + unread + " unread)", ((TextView) thread.findViewById(R.id.tv_count)).getText().toString());
        thread.findViewById(R.id.ll_message).performClick();
        MessageActivity messages = follow(history, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // Opening the thread clears the unread flags in Room and fills the list; both are awaited
        // together.
        waitUntil("thread read", () -> count(UNREAD_MIA) == 0 && list.getAdapter().getItemCount() > 0);
        // The thread shows exactly the child's stored messages, no more and no fewer.
        assertEquals(count(MESSAGES + " WHERE child_id=1001"), list.getAdapter().getItemCount());
    }

    @Test
    public void threadSearchMarksMatchesAmongAllMessagesAndAMessageSentAfterClearingItShowsOnce() throws Exception {
        DashboardActivity dashboard = synced(signIn("parent1", "secret1"));
        staffCreates("mobileMessageMobile", message("parent1", "1001", "MSG-SLIDE", "Mia tried the big slide.", "Ana"));
        MessageActivity messages = miasThread(dashboard);
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // Waits until the new message is in Room and the list shows every stored message of the
        // child.
        waitUntil("thread", () -> count(MESSAGES + " WHERE message_id='MSG-SLIDE'") == 1
                && list.getAdapter().getItemCount() == count(MESSAGES + " WHERE child_id=1001"));
        int all = list.getAdapter().getItemCount();
        assertTrue(all > 1);
        click(messages, R.id.img_search);
        type(messages, R.id.et_search, "slide");
        waitUntil("match marked", () -> marked(list));
        assertEquals(all, list.getAdapter().getItemCount()); // find and jump: every message stays on screen
        // Clearing removes the marks; the later check proves sending after a cleared search does
        // not duplicate rows.
        click(messages, R.id.tv_clear);
        waitUntil("search cleared", () -> !marked(list));
        type(messages, R.id.et_message, "Thanks, see you at five");
        click(messages, R.id.tv_send);
        // The sent message must be stored once and the list must have grown past the earlier
        // count.
        waitUntil("sent message shown", () -> count(MESSAGES + " WHERE message_text='Thanks, see you at five'") == 1
                && list.getAdapter().getItemCount() > all);
        // After sending, list rows still equal stored messages, so no message appears twice.
        assertEquals(count(MESSAGES + " WHERE child_id=1001"), list.getAdapter().getItemCount());
    }

    @Test
    public void threadHistoryStoresAMessageThatFollowsOneWithoutASender() throws Exception {
        DashboardActivity dashboard = synced(signIn("parent1", "secret1"));
        // A message without a sender is created first, then a normal one after it.
        staffCreates("mobileMessageMobile", message("parent1", "1001", "MSG-NO-SENDER", "Mia needs more wipes.", null));
        staffCreates("mobileMessageMobile", message("parent1", "1001", "MSG-AFTER", "Mia ate all her lunch.", "Ana"));
        miasThread(dashboard);
        // The later message is stored even though the record before it has no sender.
        waitUntil("message after the sender-less one", () -> count(MESSAGES + " WHERE message_id='MSG-AFTER'") == 1);
    }

    @Test
    public void sentMessageReachesTheServerAndRoom() throws Exception {
        DashboardActivity dashboard = synced(signIn("parent1", "secret1"));
        SendMessageActivity send = messagingTile(dashboard, SendMessageActivity.class);
        // With a single full-access child, that child is preselected in the send screen.
        assertEquals("Mia", ((TextView) send.findViewById(R.id.tv_send_message)).getText().toString());
        type(send, R.id.et_message, "Please pack extra socks");
        click(send, R.id.tv_send);
        // Sending opens the thread screen.
        follow(send, MessageActivity.class);
        waitUntil("message in Room", () -> count(MESSAGES + " WHERE message_text='Please pack extra socks' AND child_id=1001") == 1);
        // The text reaches the server queue and is also stored as a message record.
        assertTrue(server.records("campus1", "dataQueueMobile").toString().contains("Please pack extra socks"));
        boolean stored = false;
        for (JsonObject m : server.records("campus1", "mobileMessageMobile")) {
            JsonObject f = m.getAsJsonObject("fieldData");
            // Any record matching both text and child ID sets the flag; records without
            // messageText or childID would throw here.
            stored |= f.get("messageText").getAsString().equals("Please pack extra socks") && f.get("childID").getAsInt() == 1001;
        }
        assertTrue(stored);
    }

    @Test
    public void sendMessageAsksForAChildThenForText() throws Exception {
        DashboardActivity dashboard = signIn("parent2", "secret2"); // two children with full access: none preselected
        waitUntil("child list", () -> SharePreferenceUtil.INSTANCE.getPrefChildListWithFullAccess(dashboard).size() == 2);
        SendMessageActivity send = messagingTile(dashboard, SendMessageActivity.class);
        click(send, R.id.tv_send);
        assertEquals(string(R.string.str_validation_select_child), dialogMessage(send));
        // Dismisses the validation dialog so the second send shows a new one.
        press(send, R.id.tv_ok);
        AutoCompleteTextView child = send.findViewById(R.id.tv_send_message);
        ListView dropDown = new ListView(send);
        dropDown.setAdapter(child.getAdapter());
        child.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        click(send, R.id.tv_send);
        assertEquals(string(R.string.str_validation_message), dialogMessage(send));
    }

    @Test
    public void notificationsInboxMarksAllReadAndDeletes() throws Exception {
        DashboardActivity dashboard = synced(signIn("parent1", "secret1"));
        // Taken before the inbox opens, so all stored notifications are expected in the first day
        // group.
        int stored = count(NOTIFICATIONS);
        RecyclerView days = inbox(dashboard);
        // The inbox is the dashboard fragment tagged "2".
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("2") instanceof PushNotificationFragment);
        RecyclerView today = row(days, 0).findViewById(R.id.rv_child_push_notification);
        assertEquals(stored, today.getAdapter().getItemCount());

        // The old adapter is kept so the wait can see the list rebuilt after marking all read.
        RecyclerView.Adapter<?> before = days.getAdapter();
        click(dashboard, R.id.iv_setting);
        press(dashboard, R.id.ll_mark_all_as_read);
        waitUntil("all read", () -> count(NOTIFICATIONS + " WHERE read_status=0") == 0 && days.getAdapter() != before);

        today = row(days, 0).findViewById(R.id.rv_child_push_notification);
        // The first notification's menu, then Delete, then the confirmation whose text is checked.
        row(today, 0).findViewById(R.id.iv_three_dot).performClick();
        press(dashboard, R.id.ll_delete);
        assertEquals(string(R.string.str_subtitle_delete_notification_alert), dialogMessage(dashboard));
        press(dashboard, R.id.tv_ok);
        // Exactly one stored notification is removed.
        waitUntil("one deleted", () -> count(NOTIFICATIONS) == stored - 1);
        // a configuration change closes a notification's delete sheet instead of crashing the screen
        row((RecyclerView) row(days, 0).findViewById(R.id.rv_child_push_notification), 0).findViewById(R.id.iv_three_dot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dialogs(recreate(dashboard), DeletePushNotificationDialog.class));
    }

    @Test
    public void backgroundMessageSyncStoresANewMessageAndNotifies() throws Exception {
        synced(signIn("parent1", "secret1"));
        staffCreates("mobileMessageMobile", "{\"accountName\":\"parent1\",\"childID\":\"1001\",\"createTS\":\"" + now()
                + "\",\"messageText\":\"Mia painted today.\",\"mobileMessageID\":\"MSG-J27\",\"source\":\"iCare\",\"sourceName\":\"Ana\"}");
        broadcast(ForegroundSyncReceiver.class);
        assertEquals(1, count(UNREAD_MIA + " AND message_text='Mia painted today.'"));
        // One system notification is posted for the new message.
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("landevio.notifications", n.getChannelId());
        // The notification text is the child's unread count followed by a string resource.
        assertEquals(count(UNREAD_MIA) + " " + string(R.string.str_messages_notification_subtitle),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // tapped once the app is in the background, with remember-me off: sign in first
        AppConstantsKt.setAPP_IS_IN_FOREGROUND(false);
        // Opens the dashboard with the notification's saved intent; with remember-me off and the
        // app in the background, it leads to sign-in.
        follow(Robolectric.buildActivity(DashboardActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get(), SignInActivity.class);
    }

    @Test
    public void backgroundMessageSyncEndsWhenNothingIsForTheParentsChildrenAndSkipsARecordWithoutASender() throws Exception {
        DashboardActivity dashboard = signIn("parent2", "secret2"); // no messages yet
        waitUntil("start-up sync", () -> SharePreferenceUtil.INSTANCE.getPrefChildListWithFullAccess(dashboard).size() == 2
                && !AppUtil.INSTANCE.isProgressDialogLoading());
        // Lets pending start-up work finish before the message alarm is stopped.
        settle();
        MessageHistoryAlarmService.INSTANCE.handleStopForeGroundStopBackgroundAlarmService();
        // The first background run sees only a message for child 1003.
        staffCreates("mobileMessageMobile", message("parent2", "1003", "MSG-SAM", "Sam has a cold.", "Ana"));
        broadcast(ForegroundSyncReceiver.class);
        // The second run sees a sender-less record for child 1002 followed by one with a sender.
        staffCreates("mobileMessageMobile", message("parent2", "1002", "MSG-LEO-1", "Leo needs boots.", null));
        staffCreates("mobileMessageMobile", message("parent2", "1002", "MSG-LEO-2", "Leo built a tower.", "Ana"));
        broadcast(ForegroundSyncReceiver.class);
        // The record after the sender-less one is stored.
        assertEquals(1, count(MESSAGES + " WHERE message_id='MSG-LEO-2'"));
    }

    @Test
    public void backgroundPushSyncStoresANewApprovalAndNotifies() throws Exception {
        synced(signIn("parent1", "secret1"));
        staffAsksApproval("PRA-J28");
        broadcast(ForegroundSyncPushNotificationReceiver.class);
        // The new approval is stored unread, found by its record ID.
        assertEquals(1, count(NOTIFICATIONS + " WHERE record_id='PRA-J28' AND read_status=0"));
        List<String> texts = new ArrayList<>();
        for (Notification n : notifications()) {
            assertEquals("landevio.notifications", n.getChannelId());
            // Every posted notification uses the same channel; their texts are collected to find
            // the approval one.
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        assertTrue(texts.toString(), texts.contains("A new Authorization is available for Mia Rivera. Click to review."));
    }

    @Test
    public void tappingASystemNotificationOpensItsScreen() throws Exception {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.et_username, "parent1");
        type(signIn, R.id.et_password, "secret1");
        // Remember-me is ticked so that a tap with the app in the background opens the screen
        // directly.
        click(signIn, R.id.checkBox); // remember me: a tap opens the screen even when the app was in the background
        click(signIn, R.id.btn_signin);
        synced(follow(signIn, DashboardActivity.class));
        AppConstantsKt.setAPP_IS_IN_FOREGROUND(false);
        // Both receivers run while the app counts as in the background, so they post system
        // notifications.
        broadcast(ForegroundSyncReceiver.class);
        broadcast(ForegroundSyncPushNotificationReceiver.class);
        int opened = 0;
        // Each notification is routed by keywords in its text; a notification matching none of
        // them is not counted.
        for (Notification n : notifications()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, tap).setup().get();
            if (text.contains("message")) {
                follow(dashboard, MessageHistoryActivity.class);
                opened++;
            } else if (text.contains("item request")) {
                // A one-slot array lets the lambda store the found view.
                View[] item = new View[1];
                waitUntil("item details", () -> {
                    for (Fragment f : dashboard.getSupportFragmentManager().getFragments())
                        if (f instanceof DialogFragment && f.getView() != null) item[0] = f.getView().findViewById(R.id.tv_requested_item);
                    return item[0] != null;
                });
                assertTrue(((TextView) item[0]).getText().toString().contains("Diapers"));
                opened++;
            } else if (text.contains("Incident")) {
                // The incident screen receives the incident ID as an intent extra.
                assertEquals("INC-1", follow(dashboard, IncidentDetailsActivity.class).getIntent().getStringExtra("Selected_incident_is"));
                opened++;
            }
        }
        // Exactly three notifications open a screen: a message, an item request and an incident.
        assertEquals(3, opened);
    }

    @Test
    public void messageSyncClosesATokenLeftOpenMoreThan15MinutesAgo() throws Exception {
        synced(signIn("parent1", "secret1"));
        // Two new sessions: one expected to stay open, one expected to be closed by the sync.
        String recent = session(), stale = session();
        String find = "{\"query\":[{\"accountName\":\"parent1\"}]}";
        SharePreferenceUtil.INSTANCE.setPrefAccessTokenMessage(app(), "Bearer " + recent);
        // 14 minutes ago is 14 * 60000 = 840000 ms, still inside the 15-minute limit, so the token
        // stays usable and the find returns code 0.
        SharePreferenceUtil.INSTANCE.setPrefCurrentTimeOfDashboardActivityCall(app(), System.currentTimeMillis() - 14 * 60000);
        broadcast(ForegroundSyncReceiver.class);
        assertTrue(http("layouts/mobileAppUserAccountMobile/_find", "Bearer " + recent, find).contains("\"code\":\"0\""));

        SharePreferenceUtil.INSTANCE.setPrefAccessTokenMessage(app(), "Bearer " + stale);
        // 16 minutes ago passes the limit, so the sync closes that token and a later find with it
        // returns code 952.
        SharePreferenceUtil.INSTANCE.setPrefCurrentTimeOfDashboardActivityCall(app(), System.currentTimeMillis() - 16 * 60000);
        broadcast(ForegroundSyncReceiver.class);
        assertTrue(http("layouts/mobileAppUserAccountMobile/_find", "Bearer " + stale, find).contains("\"code\":\"952\""));
    }

    @Test
    public void pushSyncWithNotificationsTurnedOffStoresButDoesNotNotify() throws Exception {
        DashboardActivity dashboard = synced(signIn("parent1", "secret1"));
        inbox(dashboard);
        click(dashboard, R.id.iv_setting);
        // Turning notifications off shows the inbox's notifications-off banner.
        press(dashboard, R.id.ll_turn_off_notifications);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_is_push_notification_off).getVisibility());
        staffAsksApproval("PRA-OFF");
        broadcast(ForegroundSyncPushNotificationReceiver.class);
        assertEquals(1, count(NOTIFICATIONS + " WHERE record_id='PRA-OFF'"));
        // The approval is stored but no system notification is posted.
        assertEquals(0, notifications().size());
    }
}
