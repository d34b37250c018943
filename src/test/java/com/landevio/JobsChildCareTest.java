/*
 * Robolectric tests of the child-care screens reached from the Home tiles: health screening, daily
 * report, incidents and illnesses, and medication, plus the no-children case on the same screens.
 * Tests sign in, open a tile and wait for lists the app fills from its calls. They then act on
 * rows and check either the screen text or what reached the server. queued counts dataQueueMobile
 * records that mention a text, and pending looks for a targetTableID in pendingMobileUpdateMobile.
 * list, pickChild and answerAll do the waiting and layout needed before a row or choice can be
 * clicked.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.landevio.manager.StorageUtils;
import com.landevio.view.activity.DailyReportActivity;
import com.landevio.view.activity.DailyReportSelectChildActivity;
import com.landevio.view.activity.DashboardActivity;
import com.landevio.view.activity.HealthScreeningActivity;
import com.landevio.view.activity.HealthScreeningResultActivity;
import com.landevio.view.activity.IllnessDetailsActivity;
import com.landevio.view.activity.IncidentIllnessActivity;
import com.landevio.view.activity.MedicationActivity;
import com.landevio.view.activity.MedicationDetailsActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J7 health screening, J8 daily report, J9 incidents & illnesses, J10 medication: each from its Home tile. */
public class JobsChildCareTest extends AppTest {

    /** The screen's progress dialog is gone: its calls are over. */
    private static boolean settled() {
        // Returns false until some dialog has been shown, because the latest dialog is null until
        // then. After that, it is true only while that dialog is hidden.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Waits for exactly rows items, so the wait keeps going while the count is higher or lower. It
     * then lays the list out at 1000 by 2000 so that the holders for those rows exist.
     */
    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView rv = activity.findViewById(id);
        waitUntil("rows in list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Expects exactly two questions and clicks the answer button with the given id in each row.
     */
    private static void answerAll(HealthScreeningActivity screen, int answer) {
        RecyclerView rv = list(screen, R.id.rv_list, 2);
        for (int i = 0; i < 2; i++) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(answer).performClick();
    }

    /**
     * Picks a child without showing the drop-down by calling the field's OnItemClickListener
     * directly. The parent it passes is a ListView sharing the field's adapter, the view is null,
     * and position doubles as the id. The wait makes sure position is within the adapter's count.
     */
    private static void pickChild(Activity activity, int id, int position) {
        AutoCompleteTextView field = activity.findViewById(id);
        waitUntil("child list", () -> field.getAdapter() != null && field.getAdapter().getCount() > position);
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    /**
     * Matches a substring of the serialized fieldData, so any field containing text counts.
     * Callers compare counts taken before and after an action.
     */
    private static int queued(String text) {
        int n = 0;
        for (JsonObject r : server.records("campus1", "dataQueueMobile"))
            if (r.getAsJsonObject("fieldData").toString().contains(text)) n++;
        return n;
    }

    /**
     * Searches for the literal "targetTableID":"<id>" pair. This works because Gson's
     * JsonObject.toString writes compact JSON with no spaces.
     */
    private static boolean pending(String targetTableId) {
        for (JsonObject r : server.records("campus1", "pendingMobileUpdateMobile"))
            if (r.getAsJsonObject("fieldData").toString().contains("\"targetTableID\":\"" + targetTableId + "\"")) return true;
        return false;
    }

    @Test
    public void healthScreeningAnswersForEachChildReachTheServer() throws Exception {
        // A count taken before the test, so records left by earlier tests do not affect the final
        // comparison.
        int before = queued("childHealthScreeningConnector");
        HealthScreeningActivity screen = openTile(signIn("parent1", "secret1"), R.id.ll_healthScreening, HealthScreeningActivity.class);
        // The attendance question names each child in turn: Mia first, then Leo after Next.
        assertEquals(string(R.string.str_is_your_child) + "Mia" + string(R.string.str_attending_today), dialogMessage(screen));
        press(screen, R.id.tv_yes);
        answerAll(screen, R.id.rb_no);
        click(screen, R.id.btn_next);
        assertTrue(dialogMessage(screen).contains("Leo"));
        press(screen, R.id.tv_yes);
        answerAll(screen, R.id.rb_no);
        click(screen, R.id.btn_submit);
        list(follow(screen, HealthScreeningResultActivity.class), R.id.rv_result, 2);
        // One queued record for each of the two children, so the count grows by exactly 2.
        assertEquals(before + 2, queued("childHealthScreeningConnector"));
    }

    @Test
    public void healthScreeningWantsEveryAnswerThenTheNotes() throws Exception {
        HealthScreeningActivity screen = openTile(signIn("parent1", "secret1"), R.id.ll_healthScreening, HealthScreeningActivity.class);
        press(screen, R.id.tv_yes);
        // The list is waited for but no answer is given, so Next must report the unanswered
        // questions.
        list(screen, R.id.rv_list, 2);
        click(screen, R.id.btn_next);
        assertEquals(string(R.string.validation_error_answer_question), dialogMessage(screen));
        press(screen, R.id.tv_ok);
        // Answering yes to both questions then asks for comments on them.
        answerAll(screen, R.id.rb_yes);
        click(screen, R.id.btn_next);
        assertEquals(string(R.string.validation_error_add_comments_on_question), dialogMessage(screen));
    }

    @Test
    public void dailyReportShowsTheSectionsOfTheDay() throws Exception {
        // Write-storage permission is granted before the daily report tile is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DailyReportSelectChildActivity select = openTile(signIn("parent1", "secret1"), R.id.ll_dailyReport, DailyReportSelectChildActivity.class);
        // Continue with no child picked gives the select-child message; a child is picked after
        // that.
        click(select, R.id.btn_continue);
        assertEquals(string(R.string.validation_error_select_child), dialogMessage(select));
        pickChild(select, R.id.txt_child_name, 0);
        click(select, R.id.btn_continue);
        DailyReportActivity report = follow(select, DailyReportActivity.class);
        waitUntil("report loaded", () -> report.findViewById(R.id.ll_my_special_interest).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_my_meal).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_my_nap_time).getVisibility());
        assertEquals("Sharing", ((TextView) report.findViewById(R.id.tv_goals)).getText().toString());
    }

    private static void numberPickers(View v, List<NumberPicker> found) {
        // Walks the tree depth-first in child order. reportDateAfterPicking relies on this order
        // to treat the first picker found as the month and the second as the year.
        if (v instanceof NumberPicker) found.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) numberPickers(((ViewGroup) v).getChildAt(i), found);
    }

    /** The date that Continue sends to the report after a day is tapped and then a month and year are picked. */
    private static Calendar reportDateAfterPicking(DailyReportSelectChildActivity select, CalendarDay day, int month, int year) {
        // onDateSelected is called directly with the calendar view, as if day had been tapped.
        select.onDateSelected(select.findViewById(R.id.calendarView1), day, true);
        click(select, R.id.ll_select_date_year);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> monthAndYear = new ArrayList<>();
        numberPickers(picker.getWindow().getDecorView(), monthAndYear);
        monthAndYear.get(0).setValue(month);
        monthAndYear.get(1).setValue(year);
        // The positive button applies the month and year. The idle runs its work before Continue
        // is clicked.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(select, R.id.btn_continue);
        Calendar sent = Calendar.getInstance();
        // Reads the long "Selected_Date" extra of the intent that Continue starts. If the extra is
        // missing, the default 0 gives the epoch, and the assertions on the date fail.
        sent.setTimeInMillis(shadowOf(select).getNextStartedActivity().getLongExtra("Selected_Date", 0));
        return sent;
    }

    @Test
    public void dailyReportMonthPickKeepsTheTappedDayWithinTheMonthAndNotPastToday() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DailyReportSelectChildActivity select = openTile(signIn("parent1", "secret1"), R.id.ll_dailyReport, DailyReportSelectChildActivity.class);
        pickChild(select, R.id.txt_child_name, 0);
        // Last year's dates lie entirely in the past, so only the month-length limit applies.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // January 31 moved to April becomes April 30, because April has 30 days.
        Calendar sent = reportDateAfterPicking(select, CalendarDay.from(year, Calendar.JANUARY, 31), Calendar.APRIL, year);
        assertEquals(Arrays.asList(year, Calendar.APRIL, 30), Arrays.asList(sent.get(Calendar.YEAR), sent.get(Calendar.MONTH), sent.get(Calendar.DAY_OF_MONTH)));
        // the last day of last month, then this month
        Calendar lastMonth = Calendar.getInstance();
        // Setting the day to 1 and then subtracting one day gives the last day of the previous
        // month, for example March 31 when today is in April.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DAY_OF_MONTH, -1);
        Calendar now = Calendar.getInstance();
        sent = reportDateAfterPicking(select, CalendarDay.from(lastMonth), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
        // Moving that last day into the current month keeps the smaller of today's day and that
        // day. For example, if today is the 10th and last month ended on the 31st, the 10th is
        // sent.
        assertEquals(Math.min(now.get(Calendar.DAY_OF_MONTH), lastMonth.get(Calendar.DAY_OF_MONTH)), sent.get(Calendar.DAY_OF_MONTH));
        assertEquals(now.get(Calendar.MONTH), sent.get(Calendar.MONTH));
    }

    /** The illness tab's only illness, opened, once its details are shown. */
    private static IllnessDetailsActivity illness(IncidentIllnessActivity lists, String detail) {
        click(lists, R.id.ll_illness);
        // The illness tab must hold exactly one row before that row is opened.
        list(lists, R.id.rv_illness, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        IllnessDetailsActivity details = follow(lists, IllnessDetailsActivity.class);
        // Waits for both the expected detail text and the progress dialog to close, so the caller
        // acts on a screen whose calls are over.
        waitUntil("illness details", () -> detail.contentEquals(((TextView) details.findViewById(R.id.tv_illnessDetails)).getText()) && settled());
        return details;
    }

    @Test
    public void illnessMarkedAsReadReachesTheServer() throws Exception {
        IncidentIllnessActivity lists = openTile(signIn("parent1", "secret1"), R.id.ll_illnessIncident, IncidentIllnessActivity.class);
        // The incident list is waited for before switching to the illness tab.
        list(lists, R.id.rv_incident, 1);
        IllnessDetailsActivity details = illness(lists, "Fever");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_mark_as_read_illness).getVisibility());
        click(details, R.id.ll_mark_as_read_illness);
        assertEquals(string(R.string.str_illness_status_update_alert), dialogMessage(details));
        press(details, R.id.tv_ok);
        waitUntil("screen closed", details::isFinishing);
        assertTrue(queued("childIllnessParentNotificationConnector") > 0);
        // The read state must appear both as a queued connector record and as a pending update
        // targeting ILL-1.
        assertTrue(pending("ILL-1"));
    }

    @Test
    public void illnessWithOnlyADetailShowsItAndItsReadStatus() throws Exception {
        // Today's date at 15:00 in MM/dd/yyyy form, so the record falls on the current day.
        String occurred = new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + " 15:00:00";
        // Adds an illness, ILL-7, for child 1002 whose extended record has only the detail "Cough"
        // and empty lists and comments.
        staffCreates("childIllnessBasicMobile", "{\"signedBySupervisor\":\"1\",\"timestampOccurred\":\"" + occurred + "\",\"complete\":\"1\","
                + "\"child::childID\":\"1002\",\"childIllnessID\":\"ILL-7\"}");
        staffCreates("childIllnessExtendedMobile", "{\"childID\":\"1002\",\"childIllnessID\":\"ILL-7\",\"complete\":\"1\",\"detail\":\"Cough\","
                + "\"illnessObservedList\":\"\",\"actionTakenList\":\"\",\"comments\":\"\",\"timestampOccurred\":\"" + occurred + "\"}");
        IncidentIllnessActivity lists = openTile(signIn("parent2", "secret2"), R.id.ll_illnessIncident, IncidentIllnessActivity.class);
        // Picks the second child in the list (position 1).
        pickChild(lists, R.id.txt_child_name, 1);
        IllnessDetailsActivity details = illness(lists, "Cough");
        // The detail screen must show the record, with the not-found text hidden and the read
        // status visible.
        assertEquals(View.GONE, details.findViewById(R.id.tv_not_found).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_read_status).getVisibility());
    }

    @Test
    public void medicationSignedWithTheStoredSignatureReachesTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashboardActivity dashboard = signIn("parent1", "secret1");
        // A 40 by 20 black bitmap is stored as parent1's signature before the medication screen
        // opens, so the signature row is offered.
        Bitmap signature = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.BLACK);
        StorageUtils.INSTANCE.saveSignature("parent1", signature);
        MedicationActivity lists = openTile(dashboard, R.id.ll_medication, MedicationActivity.class);
        list(lists, R.id.rv_medication, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        MedicationDetailsActivity details = follow(lists, MedicationDetailsActivity.class);
        waitUntil("medication details", () -> "5 ml after lunch".contentEquals(((TextView) details.findViewById(R.id.tv_administrationInstruction)).getText()) && settled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_signature).getVisibility());
        click(details, R.id.rl_signature);
        // btnDone confirms the stored signature. The screen must then finish and leave a queued
        // authorization record and a pending update targeting MED-1.
        press(details, R.id.btnDone);
        waitUntil("screen closed", details::isFinishing);
        assertTrue(queued("childMedAuthorizationContainerConnector") > 0);
        assertTrue(pending("MED-1"));
    }

    @Test
    public void parentWithoutChildrenIsToldSoOnEveryChildScreen() throws Exception {
        DashboardActivity dashboard = signIn("nochild", "secret0");
        int[] tiles = {R.id.ll_healthScreening, R.id.ll_dailyReport, R.id.ll_illnessIncident, R.id.ll_medication};
        Class<?>[] screens = {HealthScreeningActivity.class, DailyReportSelectChildActivity.class, IncidentIllnessActivity.class, MedicationActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // asSubclass gives each class the FragmentActivity bound that openTile needs and that
            // dialogMessage and press use.
            Class<? extends FragmentActivity> cls = screens[i].asSubclass(FragmentActivity.class);
            FragmentActivity screen = openTile(dashboard, tiles[i], cls);
            // The class name is the assertion message, so a failure names the screen that broke.
            assertEquals(cls.getSimpleName(), string(R.string.str_no_child_list_found), dialogMessage(screen));
            press(screen, R.id.tv_ok);
            // OK must finish each screen before the next tile is opened from the same dashboard.
            assertTrue(cls.getSimpleName(), screen.isFinishing());
        }
    }
}
