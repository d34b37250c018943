/*
 * Drives the splash and sign-in screens under Robolectric through helpers inherited from AppTest,
 * checking what a sign-in stores and which dialog a failure shows. Each test types credentials
 * into the sign-in screen, clicks, and then asserts on SharePreferenceUtil values, the next
 * started activity or the dialog message. The last test switches the default network off through
 * the shadow ConnectivityManager, recreates the activity, and switches the network back on before
 * retrying.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.landevio.view.activity.DashboardActivity;
import com.landevio.view.activity.SignInActivity;
import com.landevio.view.dialog.NetworkPopUpDialog;
import com.landevio.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

/** J1 and J2: the splash routes to sign-in, which lists the campuses and signs a parent in. */
public class SignInTest extends AppTest {

    @Test
    public void parentSignsInAndReachesTheDashboard() throws Exception {
        DashboardActivity dashboard = signIn("parent1", "secret1");
        assertTrue(SharePreferenceUtil.INSTANCE.getPrefLoginStatus(dashboard));
        assertEquals("parent1", SharePreferenceUtil.INSTANCE.getPrefLoginCredentials(dashboard).getUserName());
        // The stored base URL must be the head office URL with its "iCareMobileAccess" part
        // replaced by "campus1".
        assertEquals(server.headOfficeUrl().replace("iCareMobileAccess", "campus1"), SharePreferenceUtil.INSTANCE.getPrefBaseUrl(dashboard));
    }

    @Test
    public void rememberedParentIsSignedInAgainWhenTheAppStarts() throws Exception {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.et_username, "parent1");
        type(signIn, R.id.et_password, "secret1");
        ((CheckBox) signIn.findViewById(R.id.checkBox)).setChecked(true);
        click(signIn, R.id.btn_signin);
        follow(signIn, DashboardActivity.class);
        Activity splash = launch();
        // The splash may start its next screen after a delay, so the test waits with peek, which
        // leaves the intent in place for the get on the next line.
        waitUntil("the splash's next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheInvalidUserMessage() throws Exception {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.et_username, "parent1");
        type(signIn, R.id.et_password, "wrong");
        click(signIn, R.id.btn_signin);
        assertEquals(string(R.string.str_user_pwd_wrong), dialogMessage(signIn));
    }

    @Test
    public void signInWithoutCampusIsRefusedBeforeAnyCall() throws Exception {
        // The screen is reached straight from the splash with no campus chosen, so the expected
        // message is the location validation error rather than a credential error.
        SignInActivity signIn = follow(launch(), SignInActivity.class);
        type(signIn, R.id.et_username, "parent1");
        type(signIn, R.id.et_password, "secret1");
        click(signIn, R.id.btn_signin);
        assertEquals(string(R.string.validation_error_location), dialogMessage(signIn));
    }

    @Test
    public void recreatedScreenShowsOnlyItsOwnNetworkDialogWhichTriesAgain() throws Exception {
        SignInActivity signIn = follow(launch(), SignInActivity.class);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) signIn.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active default network, the screen's network check fails, and NetworkPopUpDialog
        // shows the str_network_fail message checked below.
        network.setDefaultNetworkActive(false);
        click(signIn, R.id.tv_forget_password);
        SignInActivity again = recreate(signIn);
        // the campus list's dialog of the new screen, and no blank copy of the old screen's dialog
        assertEquals(1, dialogs(again, NetworkPopUpDialog.class));
        assertEquals(string(R.string.str_network_fail), dialogMessage(again));
        // The network must be active again before Try Again is pressed, or the retry fails and the
        // campus list never fills.
        network.setDefaultNetworkActive(true);
        press(again, R.id.tv_tryAgain);
        RecyclerView locations = again.findViewById(R.id.rv_location);
        waitUntil("campus list", () -> locations.getAdapter() != null && locations.getAdapter().getItemCount() > 0);
    }
}
