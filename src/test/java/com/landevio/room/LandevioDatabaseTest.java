/*
 * Writes rows to the app's Room database through the message, push notification, incident and
 * illness DAOs, then reads them back and checks the ordering, counts and read-status updates.
 * Suspend DAO methods are called from Java through BuildersKt.runBlocking, which hands its
 * continuation c to the method as the last argument and blocks until the write finishes. LiveData
 * queries are read with await. Plain list reads run on a separate thread.
 */
package com.landevio.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.landevio.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Messages and push notifications stored as the sync jobs store them. */
public class LandevioDatabaseTest extends AppTest {

    /**
     * Returns the first value the LiveData emits, or null if nothing arrives within about 5
     * seconds (500 rounds of 10 ms). Each round idles the main looper so that pending deliveries
     * run. The got flag separates a real null emission from a timeout. The observer is removed
     * afterwards so that it does not outlive the call.
     */
    static <T> T await(LiveData<T> live) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        // A one-element array serves as a mutable flag, because the lambda can only capture
        // effectively final locals.
        boolean[] got = {false};
        Observer<T> observer = v -> { value.set(v); got[0] = true; };
        live.observeForever(observer);
        for (int i = 0; i < 500 && !got[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        live.removeObserver(observer);
        return value.get();
    }

    /**
     * Status 0 marks an unread row here: getMessageCount counts only such rows in the test below.
     */
    static MessageHistoryDataField message(String id, int childId, String timestamp, int status) {
        MessageHistoryDataField m = new MessageHistoryDataField();
        m.setMessageId(id);
        m.setChild_id(childId);
        m.setMessage("text " + id);
        m.setTimestamp(timestamp);
        m.setStatus(status);
        return m;
    }

    /**
     * Every notification starts with read status 0, so all of them count as unread until marked.
     */
    static PushNotificationDataField push(String recordId, String timestamp) {
        PushNotificationDataField p = new PushNotificationDataField();
        p.setRecordId(recordId);
        p.setTimestamp(timestamp);
        p.setReadStatus(0);
        return p;
    }

    @Test
    public void messagesAreStoredNewestFirstAndMarkedReadPerChild() throws Exception {
        MessageHistoryDao dao = LandevioDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).messageHistoryDao();
        // runBlocking makes the suspend insert finish before any read, so the queries below see
        // all three rows.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertMessageHistoryDataArray(new ArrayList<>(Arrays.asList(
                message("m1", 7, "12/01/2026 09:00:00", 0),
                message("m2", 7, "12/02/2026 09:00:00", 0),
                message("m3", 8, "12/03/2026 09:00:00", 1))), c));

        List<MessageHistoryDataField> all = await(dao.getAllMessageHistory());
        // Rows come back in descending timestamp order, so m3 (12/03) comes first.
        assertEquals(Arrays.asList("m3", "m2", "m1"), Arrays.asList(all.get(0).getMessageId(), all.get(1).getMessageId(), all.get(2).getMessageId()));
        // Only m1 and m2 belong to child 7.
        assertEquals(2, await(dao.getAllMessage(7)).size());
        // m3 is excluded because its status is 1, which leaves 2.
        assertEquals(Integer.valueOf(2), await(dao.getMessageCount()));

        // Sets status 1 on child 7's rows, so no status-0 row is left and the count drops to 0.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.updateMessageReadStatusByChildId(1, 7, c));
        assertEquals(Integer.valueOf(0), await(dao.getMessageCount()));
    }

    @Test
    public void pushNotificationsAreCountedMarkedReadAndDeletedByRecordId() throws Exception {
        PushNotificationDao dao = LandevioDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).PushNotificationDao();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertPushNotificationDataArray(new ArrayList<>(Arrays.asList(
                push("r1", "12/01/2026 09:00:00"), push("r2", "12/03/2026 09:00:00"), push("r3", "12/02/2026 09:00:00"))), c));

        List<PushNotificationDataField> all = await(dao.getAllPushNotification());
        // The order follows the timestamps, latest first, not the insertion order: r2 (12/03), r3
        // (12/02), then r1 (12/01).
        assertEquals(Arrays.asList("r2", "r3", "r1"), Arrays.asList(all.get(0).getRecordId(), all.get(1).getRecordId(), all.get(2).getRecordId()));
        assertEquals(Integer.valueOf(3), await(dao.getPushNotificationCount()));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.updateMarkAsRead(1, "r2", c));
        // Marking r2 read leaves r1 and r3 unread, so the count is 2.
        assertEquals(Integer.valueOf(2), await(dao.getPushNotificationCount()));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.deletePushNotification(new ArrayList<>(Arrays.asList("r1")), c));
        // Deleting r1 leaves r2 and r3.
        assertEquals(2, await(dao.getAllPushNotification()).size());

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.updateMarkAsAllRead(1, c));
        // Marking everything read brings the unread count to 0.
        assertEquals(Integer.valueOf(0), await(dao.getPushNotificationCount()));
    }

    @Test
    public void incidentsAndIllnessesAreReadPerChild() throws Exception {
        LandevioDatabase db = LandevioDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());
        // The repository is built over both the incident and illness DAOs, so one object serves
        // both kinds of insert and read.
        IncidentDbRepository repository = new IncidentDbRepository(db.incidentDao(), db.illnessDao());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.insertIncidentListData(
                new IncidentDataField("7", "INC-1", "12/01/2026 09:00:00", "1", "0", "t1", "parent1"), c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.insertIllnessListData(
                new IllnessDataField("7", "ILL-1", "12/02/2026 09:00:00", "1", "0", "t2", "parent1"), c));
        // Room refuses these plain reads on the main thread
        List<IncidentDataField> incidents = new ArrayList<>();
        List<IllnessDataField> illnesses = new ArrayList<>();
        // The thread fills plain ArrayLists. The join below both waits for the reads and makes
        // their results visible to the test thread before the asserts.
        Thread reader = new Thread(() -> {
            incidents.addAll(repository.getIncidentList("7"));
            illnesses.addAll(repository.getIllnessList("7"));
        });
        reader.start();
        reader.join();
        assertEquals("INC-1", incidents.get(0).getChildIncidentID());
        assertEquals("ILL-1", illnesses.get(0).getChildIllnessID());
    }
}
