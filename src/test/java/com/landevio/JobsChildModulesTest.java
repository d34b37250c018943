/*
 * Drives the child screens behind the dashboard tiles under Robolectric against the in-memory
 * server. Each test signs in, opens a tile and works the screen through private helpers: pick
 * fires a drop-down's item listener directly, chooseDate answers the calendar dialog, ok reads and
 * confirms a dialog, and row lays out a RecyclerView so its view holders exist. The tests then
 * check view text, toasts, activity results and the records the server received. Extra families
 * come from staffAddsFamily, which builds each child record from child(). Most waits pair a
 * content condition with !busy(), so assertions run only once the loading spinner is gone.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landevio.manager.StorageUtils;
import com.landevio.model.ChildListDao;
import com.landevio.util.AppUtil;
import com.landevio.util.SharePreferenceUtil;
import com.landevio.view.activity.AuthorizationActivity;
import com.landevio.view.activity.AuthorizationDetailsActivity;
import com.landevio.view.activity.ChildCareTeamActivity;
import com.landevio.view.activity.ChildCareTeamDetailsActivity;
import com.landevio.view.activity.ChildInfoActivity;
import com.landevio.view.activity.ChildPlanActivity;
import com.landevio.view.activity.ClassroomCalendarActivity;
import com.landevio.view.activity.ClassroomCalendarEventActivity;
import com.landevio.view.activity.DashboardActivity;
import com.landevio.view.activity.IAPChildPlanDetailsActivity;
import com.landevio.view.activity.ReportAbsenteeismActivity;
import com.landevio.view.dialog.ChildPlanSymptomDialog;
import com.landevio.view.dialog.SelectStartDateCalenderDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J11-J14, J16, J17: the child screens behind the Home tiles, against the in-memory server. */
public class JobsChildModulesTest extends AppTest {

    @Test
    public void authorizationIsSignedWithTheStoredSignature() throws Exception {
        // StorageUtils keeps the files dir of the first app it met; a later test's sandbox may have removed it.
        new File(StorageUtils.INSTANCE.getSignatureFile("parent1")).getParentFile().mkdirs();
        // A 40x20 white bitmap with a single black pixel, so the saved signature holds one mark on
        // white.
        Bitmap stored = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        stored.eraseColor(Color.WHITE);
        stored.setPixel(5, 5, Color.BLACK);
        // The signature is saved under the same account name the test then signs in with, before
        // the authorization screen opens.
        StorageUtils.INSTANCE.saveSignature("parent1", stored);

        AuthorizationActivity list = openTile(signIn("parent1", "secret1"), R.id.ll_authorization, AuthorizationActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_authorization);
        // Waits for both the single authorization row and the end of loading, so the row's click
        // is handled by a finished screen.
        waitUntil("authorization list", () -> rows.getAdapter().getItemCount() == 1 && !busy());
        // row() measures and lays out the list first; without that, position 0 has no view holder
        // to click.
        row(rows, 0).performClick();
        AuthorizationDetailsActivity details = follow(list, AuthorizationDetailsActivity.class);
        // The details come from the server asynchronously, so the name is polled instead of read
        // at once.
        waitUntil("details", () -> text(details, R.id.tv_authorization_detail_name).equals("Field trip") && !busy());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_signature).getVisibility());
        assertEquals(string(R.string.str_pending), text(details, R.id.tv_authorization_status));

        click(details, R.id.rl_signature);
        waitUntil("signature dialog", () -> dialogView(details, R.id.btnDone) != null);
        // Done is pressed without drawing anything, so whatever is sent can only come from the
        // stored bitmap.
        dialogView(details, R.id.btnDone).performClick();
        // Both conditions are needed: the screen finishes and a toast has been shown; checking
        // only one could assert before the other happens.
        waitUntil("signature sent", () -> details.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals("Authorization signature is submitted successfully.", ShadowToast.getTextOfLatestToast());
        // The signed authorization reaches the server as a queued record whose fieldData carries
        // the authorization ID and a base64 signature field.
        String queued = last(server.records("campus1", "dataQueueMobile")).getAsJsonObject("fieldData").toString();
        assertTrue(queued, queued.contains("AUTH-1") && queued.contains("authorizationSignatureBase64"));
        // A second record in pendingMobileUpdateMobile names the same authorization through
        // targetTableID.
        assertEquals("AUTH-1", last(server.records("campus1", "pendingMobileUpdateMobile"))
                .getAsJsonObject("fieldData").get("targetTableID").getAsString());
    }

    @Test
    public void childRecordWithoutCampusLeavesTheOtherChildListed() throws Exception {
        // the centre has not filled in the first child's campus yet
        staffAddsFamily("liamchen", "202", child("childID", "4102", "firstName", "Liam", "lastName", "Chen", "campusID", ""), child());
        DashboardActivity dashboard = signIn("liamchen", PASSWORD);
        waitUntil("start-up sync", () -> !busy());
        // Only child 1001 reaches the saved full-access list; the record with the empty campus is
        // dropped rather than failing the sync.
        List<ChildListDao> saved = SharePreferenceUtil.INSTANCE.getPrefChildListWithFullAccess(dashboard);
        assertEquals(1, saved.size());
        assertEquals(1001, saved.get(0).getChildID());
        AuthorizationActivity list = openTile(dashboard, R.id.ll_authorization, AuthorizationActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_authorization);
        waitUntil("authorization list", () -> rows.getAdapter().getItemCount() == 1 && !busy());
        // The authorization screen's child field shows the remaining child, proving the list still
        // loads.
        assertEquals("Mia", text(list, R.id.tv_child_list_authorization));
    }

    @Test
    public void childPlanShowsTheApprovedAllergyPlanAndSymptomMedication() throws Exception {
        ChildPlanActivity plan = openTile(signIn("parent1", "secret1"), R.id.ll_child_plan, ChildPlanActivity.class);
        waitUntil("child list", () -> text(plan, R.id.tv_child_list_child_plan).equals("Mia") && !busy());
        // Row 0 of the type list and row 0 of the status list lead to the approved allergy plan
        // this test expects.
        pick(plan, R.id.tv_type, 0);
        pick(plan, R.id.tv_status, 0);
        click(plan, R.id.btn_next);
        IAPChildPlanDetailsActivity details = follow(plan, IAPChildPlanDetailsActivity.class);
        RecyclerView allergens = details.findViewById(R.id.rv_allergens);
        // The adapter may still be null right after the screen starts, so that is checked before
        // its count.
        waitUntil("allergens", () -> allergens.getAdapter() != null && allergens.getAdapter().getItemCount() == 1 && !busy());
        assertEquals(string(R.string.str_child_allergy), text(details, R.id.tv_medication_detail_name));

        row(allergens, 0).performClick();
        // The symptom dialog opens asynchronously after the allergen row is clicked, so the wait
        // tolerates its view being absent.
        waitUntil("symptom medication", () -> {
            View rv = dialogView(details, R.id.rv_dialog_medications);
            return rv != null && ((RecyclerView) rv).getAdapter().getItemCount() == 1;
        });
        // The medication row text carries its position as a prefix: the first medication reads "1-
        // " followed by its name.
        assertEquals("1- Antihistamine", ((TextView) row((RecyclerView) dialogView(details, R.id.rv_dialog_medications), 0)
                .findViewById(R.id.tv_symptom_medication)).getText().toString());
        // a configuration change closes the symptom dialog instead of crashing the screen
        assertEquals(0, dialogs(recreate(details), ChildPlanSymptomDialog.class));
    }

    @Test
    public void childPlanAsksForChildThenTypeThenStatus() throws Exception {
        ChildPlanActivity plan = openTile(signIn("parent2", "secret2"), R.id.ll_child_plan, ChildPlanActivity.class);
        AutoCompleteTextView children = plan.findViewById(R.id.tv_child_list_child_plan);
        // This parent has two children, so no child is preselected and the validation chain starts
        // at the child field.
        waitUntil("child list", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2 && !busy());
        click(plan, R.id.btn_next);
        // ok() returns the dialog message and dismisses it, so each Next press is checked against
        // a fresh dialog.
        assertEquals(string(R.string.str_validation_select_child), ok(plan));
        pick(plan, R.id.tv_child_list_child_plan, 1);
        click(plan, R.id.btn_next);
        assertEquals(string(R.string.str_validation_select_type), ok(plan));
        // Row 1 of the type list is picked but no status, so the third check reaches the status
        // message.
        pick(plan, R.id.tv_type, 1);
        click(plan, R.id.btn_next);
        assertEquals(string(R.string.str_validation_select_status), ok(plan));
    }

    @Test
    public void childInfoShowsThePickedChildAndParents() throws Exception {
        ChildInfoActivity info = openTile(signIn("parent1", "secret1"), R.id.ll_child_info, ChildInfoActivity.class);
        AutoCompleteTextView children = info.findViewById(R.id.tv_child_list_child_info);
        waitUntil("child list", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2 && !busy());
        // Picking row 0 loads that child's details from the server; the first-name field changes
        // once they arrive.
        pick(info, R.id.tv_child_list_child_info, 0);
        waitUntil("child info", () -> text(info, R.id.tv_first_name).equals("Mia") && !busy());
        assertEquals("Female", text(info, R.id.tv_gender));
        assertEquals("Maple Grove Campus", text(info, R.id.tv_campus));
        // Expanding the parents section shows the one guardian linked to this child.
        click(info, R.id.ll_parents_guardians);
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_parents_guardians)).getAdapter().getItemCount());
    }

    @Test
    public void childInfoOfAChildRecordedWithoutGenderIsShown() throws Exception {
        staffAddsFamily("noahkim", "203", child("childID", "4103", "firstName", "Noah", "lastName", "Kim"));
        // This extended record has no gender key and an empty photo string, so the screen must
        // render a child lacking both.
        staffCreates("childExtendedWithMobileAppUserAccountMobile", "{\"mobileAppUserAccount::accountName\":\"noahkim\",\"campusID\":\"1\","
                + "\"campusChild::name\":\"Maple Grove Campus\",\"childID\":\"4103\",\"firstName\":\"Noah\",\"lastName\":\"Kim\","
                + "\"dob\":\"04/02/2022\",\"childContainer::photoBase64\":\"\",\"registrationDate\":\"09/01/2024\"}");
        ChildInfoActivity info = openTile(signIn("noahkim", PASSWORD), R.id.ll_child_info, ChildInfoActivity.class);
        // The first name appearing proves the screen finished loading despite the missing gender.
        waitUntil("child info", () -> text(info, R.id.tv_first_name).equals("Noah") && !busy());
        assertEquals("Maple Grove Campus", text(info, R.id.tv_campus));
    }

    @Test
    public void careTeamListsTodaysRoomStaffAndOpensABio() throws Exception {
        ChildCareTeamActivity team = openTile(signIn("parent1", "secret1"), R.id.ll_child_team_care, ChildCareTeamActivity.class);
        RecyclerView sections = team.findViewById(R.id.rv_child_care_team);
        // The care team list holds two sections; section 0 contains its own nested list under the
        // same view ID.
        waitUntil("care team", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2 && !busy());
        // The inner RecyclerView is found inside the section row, not on the activity, because
        // both lists share one ID.
        RecyclerView educators = row(sections, 0).findViewById(R.id.rv_child_care_team);
        assertEquals(1, educators.getAdapter().getItemCount());
        // The click goes to the row's staff layout, not the row itself, because that inner layout
        // carries the listener.
        row(educators, 0).findViewById(R.id.ll_staff).performClick();
        ChildCareTeamDetailsActivity details = follow(team, ChildCareTeamDetailsActivity.class);
        waitUntil("staff bio", () -> text(details, R.id.tv_team_member_name_details).equals("Ana B Chen"));
        assertEquals("Loves outdoor play.", text(details, R.id.tv_team_member_description));
        // The extension is shown with an "Ext: " prefix before the room's phone extension.
        assertEquals("Ext: 201", text(details, R.id.tv_ext_number_details));
    }

    @Test
    public void careTeamShowsTheCampusPhoneOfARoomWithoutExtension() throws Exception {
        // The room's extension is set to empty; the default campus phone from child() remains.
        staffAddsFamily("emmaruiz", "204", child("childID", "4104", "firstName", "Emma", "lastName", "Ruiz", "roomChildHomeRoomID::phoneExtension", ""));
        ChildCareTeamActivity team = openTile(signIn("emmaruiz", PASSWORD), R.id.ll_child_team_care, ChildCareTeamActivity.class);
        waitUntil("care team", () -> text(team, R.id.tv_classroom_name).equals("Butterflies") && !busy());
        assertEquals(View.VISIBLE, team.findViewById(R.id.rl_contact_number).getVisibility());
        // With no extension, the contact row is still visible and shows the campus phone from the
        // child record.
        assertEquals("4165550000", text(team, R.id.tv_contact_number));
    }

    @Test
    public void absenceIsReportedThroughTheServerScript() throws Exception {
        ReportAbsenteeismActivity report = openTile(signIn("parent1", "secret1"), R.id.ll_report_absenteeism, ReportAbsenteeismActivity.class);
        waitUntil("child list", () -> text(report, R.id.tv_child_list_child_info).equals("Mia") && !busy());
        click(report, R.id.tv_select_start_date);
        // Passing null keeps the dialog's preselected day, so start and end both stay on that same
        // day.
        chooseDate(report, null);
        click(report, R.id.tv_select_end_date);
        chooseDate(report, null);
        // Reason row 0 is the one the server record is later expected to store as "Sick".
        pick(report, R.id.tv_select_reason, 0);
        click(report, R.id.btn_submit);
        // Submitting first asks for confirmation; the absence is sent only after that dialog is
        // confirmed.
        assertEquals(string(R.string.str_report_absenteeism_submit_click_dialog), ok(report));
        waitUntil("submit result", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is built from two string resources around the child's first name.
        assertEquals(string(R.string.str_your_absent_report) + "Mia" + string(R.string.str_has_been_submitted), ShadowToast.getTextOfLatestToast());
        // The last childAbsence record on campus1 holds the submitted child ID and reason.
        JsonObject absence = last(server.records("campus1", "childAbsence")).getAsJsonObject("fieldData");
        assertEquals("1001", absence.get("childID").getAsString());
        assertEquals("Sick", absence.get("reason").getAsString());
    }

    @Test
    public void absenceValidationsComeInOrderAndEndMayNotPrecedeStart() throws Exception {
        ReportAbsenteeismActivity report = openTile(signIn("parent2", "secret2"), R.id.ll_report_absenteeism, ReportAbsenteeismActivity.class);
        AutoCompleteTextView children = report.findViewById(R.id.tv_child_list_child_info);
        waitUntil("child list", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2 && !busy());
        click(report, R.id.btn_submit);
        assertEquals(string(R.string.str_validation_select_child), ok(report));
        pick(report, R.id.tv_child_list_child_info, 1);
        // Tapping the end date before any start date shows a dialog instead of opening the
        // calendar.
        click(report, R.id.tv_select_end_date);
        assertEquals(string(R.string.str_please_select_start_date), ok(report));
        click(report, R.id.btn_submit);
        assertEquals(string(R.string.str_validation_select_start_date), ok(report));
        click(report, R.id.tv_select_start_date);
        // The start date is set three days ahead so the preselected end day can fall before it.
        chooseDate(report, CalendarDay.from(daysFromNow(3)));
        click(report, R.id.btn_submit);
        assertEquals(string(R.string.str_validation_select_end_date), ok(report));
        click(report, R.id.tv_select_end_date);
        // Keeping the preselected end day while the start is three days later is rejected with the
        // end-date message.
        chooseDate(report, null);
        assertEquals(string(R.string.str_end_date_validation), ok(report));
        click(report, R.id.tv_select_end_date);
        // An end date of four days ahead, one day after the start, is accepted, so the next submit
        // reaches the reason check.
        chooseDate(report, CalendarDay.from(daysFromNow(4)));
        click(report, R.id.btn_submit);
        assertEquals(string(R.string.str_validation_select_resans), ok(report));
    }

    @Test
    public void absenceStartDateCalendarRunsFromTodayOn() throws Exception {
        ReportAbsenteeismActivity report = openTile(signIn("parent1", "secret1"), R.id.ll_report_absenteeism, ReportAbsenteeismActivity.class);
        waitUntil("child list", () -> text(report, R.id.tv_child_list_child_info).equals("Mia") && !busy());
        click(report, R.id.tv_select_start_date);
        waitUntil("calendar dialog", () -> dialogView(report, R.id.calendarView) != null);
        MaterialCalendarView calendar = (MaterialCalendarView) dialogView(report, R.id.calendarView);
        // The start-date calendar's maximum date must not be earlier than today, so today and
        // later stay selectable.
        assertFalse(calendar.getMaximumDate().isBefore(CalendarDay.today()));
    }

    @Test
    public void classroomCalendarShowsTheMonthsEventsAndHighlights() throws Exception {
        ClassroomCalendarActivity calendar = openTile(signIn("parent1", "secret1"), R.id.ll_classroom_calendar, ClassroomCalendarActivity.class);
        AutoCompleteTextView children = calendar.findViewById(R.id.tv_child_list_child_info);
        waitUntil("child list", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2 && !busy());
        // Next without a child gives this screen's own select-child message, a different resource
        // from the other screens.
        click(calendar, R.id.btn_next);
        assertEquals(string(R.string.validation_error_select_child), ok(calendar));
        pick(calendar, R.id.tv_child_list_child_info, 0);
        click(calendar, R.id.btn_next);
        ClassroomCalendarEventActivity events = follow(calendar, ClassroomCalendarEventActivity.class);
        RecyclerView eventRows = events.findViewById(R.id.rv_events);
        RecyclerView highlights = events.findViewById(R.id.rv_monthly_highlight);
        // Waiting on the highlights list also covers the events list, which is only checked
        // afterwards.
        waitUntil("highlights", () -> highlights.getAdapter().getItemCount() > 0 && !busy());
        assertEquals(1, eventRows.getAdapter().getItemCount());
        // text(View) joins every text in the event row, so the title is found wherever the row
        // puts it.
        assertTrue(text(row(eventRows, 0)).contains("Pajama Day"));
        assertEquals(2, highlights.getAdapter().getItemCount());
        // Syncing asks for confirmation first; confirming then starts an account chooser for a
        // result.
        click(events, R.id.ll_sync_events);
        assertEquals(string(R.string.str_confm_sync_event_on_google_cal), ok(events));
        // the parent picks the device's Google account; the month's events go to a new calendar of that account
        shadowOf(AccountManager.get(events)).addAccount(new Account("parent1@mail.example", "com.google"));
        // The chooser's started intent is answered with RESULT_OK and the account name under
        // KEY_ACCOUNT_NAME, matching the account just added to the shadow AccountManager.
        shadowOf(events).receiveResult(shadowOf(events).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "parent1@mail.example"));
        // Toasts are counted: the first sync must give exactly one, so a second sync can be told
        // apart.
        waitUntil("sync", () -> ShadowToast.shownToastCount() == 1);
        assertEquals(string(R.string.str_event_sync_successfully), ShadowToast.getTextOfLatestToast());
        // googleApis is the fake calendar service; events are looked up by the calendar name the
        // app creates.
        List<JsonObject> synced = googleApis.events("Landevio Classroom Calendar");
        assertEquals(1, synced.size());
        assertEquals("Pajama Day", synced.get(0).get("summary").getAsString());
        // The start date is today's date in yyyy-MM-dd in the device's time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), synced.get(0).getAsJsonObject("start").get("date").getAsString());
        // an all-day event's end is exclusive: a one-day event ends the next day
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(1).getTime()), synced.get(0).getAsJsonObject("end").get("date").getAsString());
        // The event description carries the event ID after an "Event ID:- " prefix.
        assertTrue(synced.get(0).get("description").getAsString().contains("Event ID:- EV-1"));
        // syncing again updates that event rather than adding a copy
        click(events, R.id.ll_sync_events);
        // The second sync's confirmation dialog is answered without checking its text; no account
        // chooser is answered this time.
        ok(events);
        waitUntil("second sync", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(string(R.string.str_event_sync_successfully), ShadowToast.getTextOfLatestToast());
        // The event ID stays the same and the calendar still has one event.
        assertEquals(synced.get(0).get("id"), googleApis.events("Landevio Classroom Calendar").get(0).get("id"));
        assertEquals(1, googleApis.events("Landevio Classroom Calendar").size());
    }

    @Test
    public void highlightPicturesSavedWithoutAnImageAreLeftOut() throws Exception {
        // Bare container records with only IDs are added for the month's room and highlight
        // position.
        staffCreates("calendarMonthRoomContainerMobile", "{\"id\":\"CMR-1\",\"ids\":\"CMR-1\"}");
        staffCreates("calendarMonthCalendarHighlightPositionContainerMobile", "{\"id\":\"CHP-1\",\"ids\":\"CHP-1\"}");
        // Mia's room has a classroom highlight this month, Ava's has none: its picture search finds nothing
        staffAddsFamily("avapark", "201", child(), child("childID", "4101", "firstName", "Ava", "lastName", "Park",
                "homeRoomID", "11", "roomChildHomeRoomID::name", "Ladybugs"));
        ClassroomCalendarActivity calendar = openTile(signIn("avapark", PASSWORD), R.id.ll_classroom_calendar, ClassroomCalendarActivity.class);
        AutoCompleteTextView children = calendar.findViewById(R.id.tv_child_list_child_info);
        waitUntil("child list", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2 && !busy());
        // Each pass picks one child, goes Next, and waits on that child's highlight list, starting
        // again from the same calendar screen.
        for (int child = 0; child < 2; child++) {
            pick(calendar, R.id.tv_child_list_child_info, child);
            click(calendar, R.id.btn_next);
            RecyclerView highlights = follow(calendar, ClassroomCalendarEventActivity.class).findViewById(R.id.rv_monthly_highlight);
            // Worked count: child 0 expects 2 highlights (room plus campus), child 1 expects 2 - 1
            // = 1 (campus only).
            int shown = 2 - child; // the classroom highlight (Mia's room only) and the campus one
            waitUntil("highlights", () -> highlights.getAdapter().getItemCount() == shown && !busy());
        }
    }

    @Test
    public void calendarOfAMonthWithoutNewsletterIsNotAvailable() throws Exception {
        ClassroomCalendarActivity calendar = openTile(signIn("parent1", "secret1"), R.id.ll_classroom_calendar, ClassroomCalendarActivity.class);
        AutoCompleteTextView children = calendar.findViewById(R.id.tv_child_list_child_info);
        waitUntil("child list", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2 && !busy());
        pick(calendar, R.id.tv_child_list_child_info, 0);
        // Year row 2 selects a year with no newsletter in the fixtures.
        pick(calendar, R.id.tv_select_year, 2);
        click(calendar, R.id.btn_next);
        ClassroomCalendarEventActivity events = follow(calendar, ClassroomCalendarEventActivity.class);
        // Month and year are read back from the selection screen, so the expected message follows
        // whatever the fields show.
        String month = text(calendar, R.id.tv_select_month), year = text(calendar, R.id.tv_select_year);
        assertEquals("The classroom calendar for " + month + " " + year + " is not available at the moment, please try again later.",
                ok(events));
        // After the unavailable message is confirmed, the events screen is finishing.
        assertTrue(events.isFinishing());
    }

    @Test
    public void parentWithoutChildrenIsToldSoOnEachChildScreen() throws Exception {
        DashboardActivity dashboard = signIn("nochild", "secret0");
        // Tiles and screens are paired by index; both arrays must stay the same length and order.
        int[] tiles = {R.id.ll_authorization, R.id.ll_child_plan, R.id.ll_child_info, R.id.ll_child_team_care,
                R.id.ll_report_absenteeism, R.id.ll_classroom_calendar};
        Class<?>[] screens = {AuthorizationActivity.class, ChildPlanActivity.class, ChildInfoActivity.class,
                ChildCareTeamActivity.class, ReportAbsenteeismActivity.class, ClassroomCalendarActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // asSubclass narrows the Class<?> so openTile accepts it; the result is cast to
            // FragmentActivity because ok() reads fragments.
            FragmentActivity screen = (FragmentActivity) openTile(dashboard, tiles[i], screens[i].asSubclass(Activity.class));
            // The screen's simple name is the assertion message, so a failure names the tile that
            // broke.
            assertEquals(screens[i].getSimpleName(), string(R.string.str_no_child_list_found), ok(screen));
            assertTrue(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    // --- helpers ---

    private static final String PASSWORD = "secret9";

    /** Mia's child record, with the fields given as name, value pairs changed. */
    private static String child(String... changes) {
        // Default record: child 1001 on campus 1, home room 10 with extension 201, and a campus
        // phone.
        JsonObject c = new JsonParser().parse("{\"firstName\":\"Mia\",\"lastName\":\"Rivera\",\"childID\":\"1001\",\"campusID\":\"1\","
                + "\"homeRoomID\":\"10\",\"roomChildHomeRoomID::name\":\"Butterflies\",\"roomChildHomeRoomID::phoneExtension\":\"201\","
                + "\"campusChild::phone\":\"4165550000\"}").getAsJsonObject();
        // Changes are read in pairs; an odd count throws at changes[i + 1]. A repeated name keeps
        // its last value because addProperty replaces it. Example: child("campusID", "") leaves
        // everything but the campus as in the default.
        for (int i = 0; i < changes.length; i += 2) c.addProperty(changes[i], changes[i + 1]);
        return c.toString();
    }

    /** The centre opens an app account for a new parent (as sign-up does), then gives it full access to each child record in turn. */
    private static void staffAddsFamily(String account, String parentId, String... children) throws Exception {
        // The email is derived from the account name and is used for both the parent record and
        // the sign-up script.
        String email = account + "@example.com";
        // The parent record links the parent ID to that email before the account is created.
        staffCreates("parentExtendedMobile", "{\"parentID\":\"" + parentId + "\",\"email\":\"" + email + "\"}");
        String param = "{\"accountName\":\"" + account + "\",\"pwd\":\"" + PASSWORD + "\",\"email\":\"" + email + "\"}";
        // Runs the server's account-creation script with its JSON parameter URL-encoded in the
        // query, under a staff session bearer token and with no body.
        http("layouts/dataQueueMobile/script/AddNewMobileUserAccount~accountName-pwd-email-token~?script.param="
                + URLEncoder.encode(param, "UTF-8"), "Bearer " + session(), null);
        // For each child, a basic record tied to the account and then a Full Access record; with
        // no children, only the account exists.
        for (String child : children) {
            JsonObject c = new JsonParser().parse(child).getAsJsonObject();
            c.addProperty("mobileAppUserAccount::accountName", account);
            staffCreates("childBasicWithMobileAppUserAccountMobile", c.toString());
            staffCreates("childAccessMobile", "{\"childID\":\"" + c.get("childID").getAsString() + "\",\"parentID\":\"" + parentId
                    + "\",\"mobileAppUserAccount::accountName\":\"" + account + "\",\"mobileAppPermissions\":\"Full Access\"}");
        }
    }

    /** Opens a drop-down field and taps its row `pos`, as the list popup reports it. */
    private static void pick(Activity activity, int id, int pos) {
        AutoCompleteTextView field = activity.findViewById(id);
        // The click opens the drop-down as a user tap would, before the row is chosen.
        field.performClick();
        // The listener expects an AdapterView, so a throwaway ListView over the field's adapter
        // stands in for the popup; the position is also passed as the row ID.
        ListView list = new ListView(activity);
        list.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(list, null, pos, pos);
        // Idling the main looper runs whatever the selection posted before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the open calendar dialog: taps `day` (null: keeps the preselected one), then Continue. */
    private static void chooseDate(FragmentActivity activity, CalendarDay day) {
        waitUntil("calendar dialog", () -> dialogView(activity, R.id.btn_continue) != null);
        // Only when a day is given is it pushed into the dialog's date listener with the dialog's
        // own calendar view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof SelectStartDateCalenderDialog && day != null)
                ((SelectStartDateCalenderDialog) f).onDateSelected((MaterialCalendarView) f.getView().findViewById(R.id.calendarView), day, true);
        // Continue applies either the pushed day or the preselected one.
        dialogView(activity, R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog on screen, answered with its OK / Yes button. */
    private static String ok(FragmentActivity activity) {
        // The message is read before the button is pressed, while the dialog is still on screen.
        String message = dialogMessage(activity);
        dialogView(activity, R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The app's modal loading spinner is on screen. */
    private static boolean busy() {
        return AppUtil.INSTANCE.isProgressDialogLoading();
    }

    /**
     * Returns the first dialog fragment view containing the ID, or null when none is shown, so it
     * works as a wait condition.
     */
    private static View dialogView(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null)
                return f.getView().findViewById(id);
        return null;
    }

    private static View row(RecyclerView list, int pos) {
        // Measures at exactly 1000 px wide and at most 2000 px tall, then lays out, so rows within
        // that height get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        // Throws if the position was not laid out, since findViewHolderForAdapterPosition then
        // returns null.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All the texts of a row, one after the other. */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                out.append(text(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
        return out.toString();
    }

    private static Calendar daysFromNow(int days) {
        // The current time plus the given days; daysFromNow(1) is this time tomorrow, and negative
        // values go back.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }
}
