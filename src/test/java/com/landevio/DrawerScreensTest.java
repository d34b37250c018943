/*
 * Drives the signed-in dashboard through its navigation drawer and the screens it opens, using the
 * base class's sign-in, waiting and dialog helpers against the in-memory servers. Each test first
 * signs in through dashboard(), which also waits for the first load to finish. open() and
 * tapDrawer() then tap the menu and an entry once the two-second tap guard has passed and the HTTP
 * client is idle, and open() waits for the fragment placed in R.id.frame. Assertions check header
 * titles, the intents started (view, dial, mail), the records the my-info edit leaves on the
 * campus server, and the retry path after the network returns.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.landevio.util.AppUtil;
import com.landevio.util.SharePreferenceUtil;
import com.landevio.view.activity.DashboardActivity;
import com.landevio.view.activity.IncidentIllnessActivity;
import com.landevio.view.fragment.AboutLandevioFragment;
import com.landevio.view.fragment.InfoFragment;
import com.landevio.view.fragment.LocationFragment;
import com.landevio.view.fragment.MyAccountFragment;
import com.landevio.view.fragment.PushNotificationFragment;
import com.landevio.view.fragment.SubmitFeedbackFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

/** The dashboard drawer and the screens it opens: J19 my info, J24 feedback, J25 locations, J26 about. */
public class DrawerScreensTest extends AppTest {

    /**
     * Both conditions are polled on every looper pass, and the test fails if they do not hold
     * within waitUntil's 400 rounds; the my-info test below relies on the parent's data having
     * been loaded by then.
     */
    private static DashboardActivity dashboard() throws Exception {
        DashboardActivity d = signIn("parent1", "secret1");
        // the dashboard's first load (child list, then a delayed message sync) runs under its progress dialog
        waitUntil("parent id", () -> !SharePreferenceUtil.INSTANCE.getPrefParentId(d).isEmpty() && !AppUtil.INSTANCE.isProgressDialogLoading());
        return d;
    }

    /** Menu button, then the drawer entry; waits for the fragment it loads in R.id.frame. */
    private static <F extends Fragment> F open(DashboardActivity d, int entry, Class<F> cls) {
        tapDrawer(d, entry);
        // A one-slot array lets the lambda hand the found fragment out, since a lambda can only
        // capture effectively final locals.
        Fragment[] f = new Fragment[1];
        waitUntil(cls.getSimpleName(), () -> {
            f[0] = d.getSupportFragmentManager().findFragmentById(R.id.frame);
            // Both checks are needed: the fragment still shown from the previous entry fails the
            // class test, and a fragment that is attached but not yet inflated fails the view
            // test, so the wait goes on in either case.
            return cls.isInstance(f[0]) && f[0].getView() != null;
        });
        return cls.cast(f[0]);
    }

    /** Menu button, then a drawer entry, each past the screens' 2-second double-tap guard and the app's calls. */
    private static void tapDrawer(DashboardActivity d, int entry) {
        // 2100 ms is just over the 2 s guard, so this tap counts even when the previous tap on the
        // same screen came moments before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        settle();
        click(d, R.id.img_menu);
        // The drawer is itself a fragment; requireView throws if its view has not been created,
        // which fails the test at once instead of timing out.
        d.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).requireView()
                .findViewById(entry).performClick();
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndPerksOpensTheBrowser() throws Exception {
        DashboardActivity d = dashboard();
        open(d, R.id.ll_my_account, MyAccountFragment.class);
        assertEquals(string(R.string.str_my_account), ((TextView) d.findViewById(R.id.tv_header_title)).getText().toString());
        open(d, R.id.ll_notifications, PushNotificationFragment.class);
        // Drops any activity starts still queued from signing in, so the next read returns the one
        // the perks entry starts.
        shadowOf(d).clearNextStartedActivities();
        tapDrawer(d, R.id.ll_parent_perks);
        // Read without waiting, so the test depends on the entry starting its intent during the
        // click itself.
        Intent perks = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, perks.getAction());
        assertEquals("https://nursery.example/perks/", perks.getDataString());
    }

    @Test
    public void myInfoEditIsValidatedConfirmedAndSentToTheCampus() throws Exception {
        DashboardActivity d = dashboard();
        InfoFragment info = open(d, R.id.ll_my_info, InfoFragment.class);
        View v = info.requireView();
        EditText first = v.findViewById(R.id.ed_first_name);
        // The form fills in only after the parent's record arrives from the server, so the first
        // name is polled for.
        waitUntil("parent info", () -> first.getText().toString().equals("Pat"));
        assertEquals("Pat Rivera", ((TextView) v.findViewById(R.id.tv_header_title)).getText().toString());
        // The form starts read-only; the edit icon is what enables it.
        assertFalse(first.isEnabled());
        v.findViewById(R.id.iv_edit_my_info).performClick();
        waitUntil("editable form", first::isEnabled);
        // A single space must count as empty, giving the empty-first-name message rather than
        // being accepted.
        first.setText(" ");
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals(string(R.string.validation_error_empty_first_name), dialogMessage(info.requireActivity()));
        // Closes the validation dialog so that, after the next submit, dialogMessage finds the
        // confirmation dialog and not this stale one.
        dialogView(info).findViewById(R.id.tv_ok).performClick();
        first.setText("Patricia");
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals(string(R.string.str_my_info_submit_click_dialog), dialogMessage(info.requireActivity()));
        // OK on the confirmation sends the edit; the app then shows the pending-report dialog
        // instead of applying the change at once.
        press(info.requireActivity(), R.id.tv_ok);
        assertEquals(string(R.string.str_my_info_update_pending_report_dialog), dialogMessage(info.requireActivity()));
        // The submission leaves a record in campus1's dataQueueMobile layout whose field data
        // names the parentConnector table and carries the new first name.
        JsonObject queued = last(server.records("campus1", "dataQueueMobile")).getAsJsonObject("fieldData");
        assertTrue(queued.toString(), queued.toString().contains("parentConnector") && queued.toString().contains("Patricia"));
        // It also leaves a pendingMobileUpdateMobile record for that table, tied to the queued
        // record by the same dataQueueID.
        JsonObject pending = last(server.records("campus1", "pendingMobileUpdateMobile")).getAsJsonObject("fieldData");
        assertEquals("parentConnector", pending.get("targetTableName").getAsString());
        assertEquals(queued.get("dataQueueID"), pending.get("dataQueueID"));
        press(info.requireActivity(), R.id.tv_ok);

        // Leaving for My Account and coming back builds a new InfoFragment, so the note below has
        // to come from freshly loaded data rather than the old form's state.
        open(d, R.id.ll_my_account, MyAccountFragment.class);
        InfoFragment again = open(d, R.id.ll_my_info, InfoFragment.class);
        waitUntil("parent info", () -> ((EditText) again.requireView().findViewById(R.id.ed_first_name)).getText().length() > 0);
        again.requireView().findViewById(R.id.iv_edit_my_info).performClick();
        waitUntil("pending-update note", () -> again.requireView().findViewById(R.id.ll_note).getVisibility() == View.VISIBLE);
    }

    /**
     * Unlike press and dialogMessage this does not wait; it returns the view of the first dialog
     * fragment that has one and throws if none is showing.
     */
    private static View dialogView(Fragment f) {
        for (Fragment d : f.requireActivity().getSupportFragmentManager().getFragments())
            if (d instanceof DialogFragment && d.getView() != null) return d.getView();
        throw new AssertionError("no dialog");
    }

    @Test
    public void feedbackLoadsTheFeedbackPage() throws Exception {
        SubmitFeedbackFragment f = open(dashboard(), R.id.ll_feedback, SubmitFeedbackFragment.class);
        WebView web = f.requireView().findViewById(R.id.webview);
        // The page is read from the WebView shadow's last loaded URL, so it must have been loaded
        // when the fragment was created.
        assertEquals("https://childcare.example/app-feedback/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void everyCampusSectionTogglesAndDialsItsOwnNumber() throws Exception {
        DashboardActivity d = dashboard();
        View v = open(d, R.id.ll_location, LocationFragment.class).requireView();
        // One row per campus: the title to tap, the section it shows or hides, the call row, and
        // the string resource holding that campus's number.
        int[][] campus = {
                {R.id.ll_auroraTitle, R.id.ll_aurora, R.id.ll_aurora_call, R.string.str_aurora_call},
                {R.id.ll_bramptonWanlessTitle, R.id.ll_bramptonWanless, R.id.ll_bramptonWanless_call, R.string.str_bramptonWanless_call},
                {R.id.ll_torontoBeachesTitle, R.id.ll_torontoBeaches, R.id.ll_torontoBeaches_call, R.string.str_toronto_beaches_call},
                {R.id.ll_torontoCollegeTitle, R.id.ll_torontoCollege, R.id.ll_toronto_college_call, R.string.str_toronto_college_call},
                {R.id.ll_richmondHillElginMillsTitle, R.id.ll_richmondHillElginMills, R.id.ll_richmondHillElginMills_call, R.string.str_richmondHillElginMills_call},
                {R.id.ll_vaughanMapleTitle, R.id.ll_vaughanMaple, R.id.ll_vaughanMaple_call, R.string.str_vaughanMaple_call},
                {R.id.ll_mississaugaMeadowvaleTitle, R.id.ll_mississaugaMeadowvale, R.id.ll_mississaugaMeadowvale_call, R.string.str_mississaugaMeadowvale_call},
                {R.id.ll_mississaugaHeartlandTitle, R.id.ll_mississaugaHeartland, R.id.ll_mississaugaHeartland_call, R.string.str_mississaugaHeartland_call},
                {R.id.ll_mississaugaWestTitle, R.id.ll_mississaugaWest, R.id.ll_mississaugaWest_call, R.string.str_mississaugaWest_call},
                {R.id.ll_bramptonQueenTitle, R.id.ll_bramptonQueen, R.id.ll_bramptonQueen_call, R.string.str_bramptonQueen_call},
                {R.id.ll_cambridgeTitle, R.id.ll_cambridge, R.id.ll_cambridge_call, R.string.str_cambridge_call},
                {R.id.ll_bradfordTitle, R.id.ll_bradford, R.id.ll_bradford_call, R.string.str_bradford_call},
                {R.id.ll_bradfordSouthTitle, R.id.ll_bradfordSouth, R.id.ll_bradfordSouth_call, R.string.str_bradfordSouth_call}};
        shadowOf(d).clearNextStartedActivities();
        for (int[] c : campus) {
            // Comparing before and after makes the check hold whether a section starts expanded or
            // collapsed.
            int before = v.findViewById(c[1]).getVisibility();
            v.findViewById(c[0]).performClick();
            assertNotEquals(before, v.findViewById(c[1]).getVisibility());
            v.findViewById(c[2]).performClick();
            Intent dial = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dial URI is "tel:" followed by the campus's number string, e.g. the Aurora row's
            // str_aurora_call.
            assertEquals("tel:" + string(c[3]), dial.getDataString());
        }
        v.findViewById(R.id.ll_aurora_mail).performClick();
        // The mail row's started intent carries the SENDTO intent in its EXTRA_INTENT extra, so
        // that inner intent is the one checked.
        Intent mail = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + string(R.string.str_aurora_mail), mail.getDataString());
    }

    @Test
    public void illnessTileTriedAgainOnceBackOnlineOpensIncidentsAndIllnesses() throws Exception {
        DashboardActivity d = dashboard();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With the default network inactive the tile must show the network-failure dialog rather
        // than start its screen.
        network.setDefaultNetworkActive(false);
        // Lets the tap guard pass, since the dashboard was only just shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        click(d, R.id.ll_illnessIncident);
        assertEquals(string(R.string.str_network_fail), dialogMessage(d));
        network.setDefaultNetworkActive(true);
        shadowOf(d).clearNextStartedActivities();
        // Try again, pressed after the network is back, starts the incidents and illnesses screen
        // from the dashboard.
        press(d, R.id.tv_tryAgain);
        assertEquals(IncidentIllnessActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        DashboardActivity d = dashboard();
        AboutLandevioFragment about = open(d, R.id.ll_about_us, AboutLandevioFragment.class);
        assertEquals(string(R.string.str_about_landevio), ((TextView) d.findViewById(R.id.tv_header_title)).getText().toString());
        // The version line is the version label string followed directly by the name AppUtil
        // reports, with no separator added.
        assertEquals(string(R.string.str_version_name) + AppUtil.INSTANCE.getAppVersionName(),
                ((TextView) about.requireView().findViewById(R.id.tv_appVersion)).getText().toString());
    }
}
