/*
 * Robolectric tests that drive the account screens from start to finish: sign-up, forgotten
 * password, sign-out, My Account, password change, settings and the signature pad. Each test uses
 * helpers inherited from AppTest to sign in or build a screen, type into fields, click and follow
 * to the next activity. It then checks the dialog text, the stored preferences or the records that
 * server returns for "campus1". The private helpers chain together: pickCampus feeds
 * signUpMailScreen, dashboard comes before myAccount, and fromMyAccount opens one entry of the
 * account page. Validation tests loop over rows of inputs plus the name of the expected string
 * resource, and close each dialog with answer before the next row.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kyanogen.signatureview.SignatureView;
import com.landevio.manager.StorageUtils;
import com.landevio.util.AppUtil;
import com.landevio.util.SharePreference;
import com.landevio.util.SharePreferenceUtil;
import com.landevio.view.activity.*;
import com.landevio.view.dialog.ChildListErrorDialog;
import com.landevio.view.fragment.MyAccountFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J3 sign up, J4 forgot password, J6 sign out, J20 my account, J21 change password, J22 signature, J23 settings. */
public class JobsAccountTest extends AppTest {

    /**
     * Waits until the campus list has rows and the stored access token is empty, then opens the
     * field and taps the first campus. The measure and layout calls give the RecyclerView a size
     * so that findViewHolderForAdapterPosition(0) returns a bound holder; without them it returns
     * null and the itemView access throws.
     */
    private static void pickCampus(Activity a, int field) {
        RecyclerView locations = a.findViewById(R.id.rv_location);
        waitUntil("campus list", () -> locations.getAdapter() != null && locations.getAdapter().getItemCount() > 0);
        // The stored access token must be empty again before the field is opened, so the pick does
        // not start while a session from the list lookup is still open.
        waitUntil("session closed", () -> SharePreferenceUtil.INSTANCE.getPrefAccessToken(a).isEmpty());
        click(a, field);
        locations.measure(0, 0);
        locations.layout(0, 0, 1000, 1000);
        locations.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The message of the dialog on screen, which is then closed with its OK button. */
    private static String answer(FragmentActivity a) {
        // The message is read before OK is clicked, because the click dismisses the dialog. Every
        // dialog fragment that has a view gets its tv_ok clicked, and the idle lets the dismissal
        // run before the caller types the next case.
        String message = dialogMessage(a);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.getView() != null) f.getView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Returns the code of the first emailVerification record in campus1 whose email equals the
     * address. If no record matches, it throws AssertionError, so the test stops there instead of
     * typing a null code.
     */
    private static String code(String email) {
        for (JsonObject r : server.records("campus1", "emailVerification")) {
            JsonObject fd = r.getAsJsonObject("fieldData");
            if (fd.get("email").getAsString().equals(email)) return fd.get("code").getAsString();
        }
        throw new AssertionError("no code for " + email);
    }

    /** Signed in, once the start-up sync's progress dialog (which holds the screen) is gone. */
    private static DashboardActivity dashboard(String user, String password) throws Exception {
        DashboardActivity d = signIn(user, password);
        waitUntil("start-up sync", () -> !AppUtil.INSTANCE.isProgressDialogLoading());
        return d;
    }

    private static MyAccountFragment myAccount(DashboardActivity d) {
        // Advances the main looper by 2.1 seconds so that posts delayed up to then have run, then
        // opens the menu and taps My Account in the navigation drawer fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        click(d, R.id.img_menu);
        d.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).requireView()
                .findViewById(R.id.ll_my_account).performClick();
        // A one-element array lets the lambda both assign and test the fragment, since a lambda
        // may only capture effectively final locals. The last value read when the wait ends is the
        // one returned.
        Fragment[] f = new Fragment[1];
        waitUntil("my account", () -> (f[0] = d.getSupportFragmentManager().findFragmentById(R.id.frame)) instanceof MyAccountFragment
                && f[0].getView() != null);
        return (MyAccountFragment) f[0];
    }

    /**
     * Opens My Account again on every call, taps the entry with the given id and returns the
     * activity of type cls that d starts. Calling it twice therefore yields a fresh screen each
     * time.
     */
    private static <T extends Activity> T fromMyAccount(DashboardActivity d, int entry, Class<T> cls) {
        myAccount(d).requireView().findViewById(entry).performClick();
        return follow(d, cls);
    }

    /**
     * Covers sign-in, "sign up now" and the campus pick, then returns the email verification
     * screen. Both the successful sign-up and the result-code test start from here.
     */
    private static SignUpMailVerificationActivity signUpMailScreen() throws Exception {
        SignInActivity signIn = openSignIn();
        click(signIn, R.id.sign_up_now);
        SignUpActivity location = follow(signIn, SignUpActivity.class);
        pickCampus(location, R.id.et_signUp_location_parent);
        click(location, R.id.btn_signUp_location_next);
        return follow(location, SignUpMailVerificationActivity.class);
    }

    @Test
    public void parentSignsUpWithTheEmailedCodeAndGetsAnAccount() throws Exception {
        SignUpMailVerificationActivity mail = signUpMailScreen();
        type(mail, R.id.et_email, "parent2@example.com");
        type(mail, R.id.et_cnf_email, "parent2@example.com");
        click(mail, R.id.btn_next);
        SignUpOtpActivity otp = follow(mail, SignUpOtpActivity.class);
        // code() finds the record only once the email step has reached the server. The follow
        // above already waited for the OTP screen, so the lookup comes after that step.
        type(otp, R.id.otp_view, code("parent2@example.com"));
        click(otp, R.id.btn_next);
        SignUpAddMobileUserActivity user = follow(otp, SignUpAddMobileUserActivity.class);
        for (int id : new int[]{R.id.et_username, R.id.et_cnf_username}) type(user, id, "samrivera");
        for (int id : new int[]{R.id.et_password, R.id.et_cnf_password}) type(user, id, "secret22");
        click(user, R.id.btn_next);
        follow(user, SignUpSuccessActivity.class);
        // The flag is OR-ed over all account records. One record with accountName samrivera and
        // parentID 101 is enough, wherever it falls in the list.
        boolean created = false;
        for (JsonObject r : server.records("campus1", "mobileAppUserAccountMobile")) {
            JsonObject fd = r.getAsJsonObject("fieldData");
            created |= fd.get("accountName").getAsString().equals("samrivera") && fd.get("parentID").getAsString().equals("101");
        }
        assertTrue(created);
    }

    @Test
    public void signUpWantsACampusThenTwoMatchingValidEmails() throws Exception {
        SignInActivity signIn = openSignIn();
        click(signIn, R.id.sign_up_now);
        SignUpActivity location = follow(signIn, SignUpActivity.class);
        // Next is clicked with no campus picked, so this checks the select-location message on its
        // own.
        click(location, R.id.btn_signUp_location_next);
        assertEquals(string(R.string.validation_error_select_location), answer(location));
        // Built directly rather than followed, so the email cases run with no campus step in front
        // of them.
        SignUpMailVerificationActivity mail = Robolectric.buildActivity(SignUpMailVerificationActivity.class).setup().get();
        // Each row holds an email, its confirmation and the expected resource name. Each row
        // passes the checks before its own. For example, "pat@" with an empty confirmation must
        // produce the email-format message rather than the empty-confirmation one.
        String[][] cases = {{"", "", "validation_error_empty_email"}, {"pat@", "", "validation_error_email"},
                {"pat@example.com", "", "validation_error_empty_cnf_email"}, {"pat@example.com", "pat", "validation_error_cfm_email"},
                {"pat@example.com", "sam@example.com", "validation_error_cmf_email"}};
        for (String[] c : cases) {
            type(mail, R.id.et_email, c[0]);
            type(mail, R.id.et_cnf_email, c[1]);
            click(mail, R.id.btn_next);
            // The resource name is the assertion message, so a failure names the row.
            // getIdentifier finds the string id from that name at runtime.
            assertEquals(c[2], string(mail.getResources().getIdentifier(c[2], "string", mail.getPackageName())), answer(mail));
        }
    }

    @Test
    public void signUpResultCodesShowAccountExistsAndAccountUnknown() throws Exception {
        SignUpMailVerificationActivity mail = signUpMailScreen();
        String[][] cases = {{"parent1@example.com", string(R.string.str_account_exist)}, {"nobody@example.com", string(R.string.str_account_not_exist)}};
        for (String[] c : cases) {
            type(mail, R.id.et_email, c[0]);
            type(mail, R.id.et_cnf_email, c[0]);
            click(mail, R.id.btn_next);
            assertEquals(c[1], answer(mail));
            // Each round trip must end with the stored token empty again before the next address
            // is typed.
            waitUntil("session closed", () -> SharePreferenceUtil.INSTANCE.getPrefAccessToken(mail).isEmpty());
        }
    }

    @Test
    public void newUserNeedsSixCharacterNameAndMatchingFourCharacterPassword() {
        // The screen gets the "EmailId" extra that the OTP step would normally pass.
        SignUpAddMobileUserActivity user = Robolectric.buildActivity(SignUpAddMobileUserActivity.class,
                new Intent().putExtra("EmailId", "parent2@example.com")).setup().get();
        // Rows are name, name confirmation, password, password confirmation and the expected
        // resource. "samriv " with a trailing space must hit the blank-space rule before the
        // length rule. "sam" (3 characters) fails length while "samriv" (6) passes. "abc" (3)
        // fails the password length while "abcd" (4) passes and reaches the match check.
        String[][] cases = {{"", "", "", "", "validation_error_username"}, {"samriv ", "", "", "", "str_validations_blank_space_username"},
                {"sam", "", "", "", "validation_error_username_length"}, {"samriv", "", "", "", "validation_error_empty_cnf_username"},
                {"samriv", "samrix", "", "", "validation_error_not_cnf_username"}, {"samriv", "samriv", "abc", "", "validation_error_password_length"},
                {"samriv", "samriv", "abcd", "abce", "validation_error_not_cfm_password"}};
        int[] fields = {R.id.et_username, R.id.et_cnf_username, R.id.et_password, R.id.et_cnf_password};
        for (String[] c : cases) {
            // All four fields are retyped on every row, so no value from an earlier row carries
            // over.
            for (int i = 0; i < 4; i++) type(user, fields[i], c[i]);
            click(user, R.id.btn_next);
            assertEquals(c[4], string(user.getResources().getIdentifier(c[4], "string", user.getPackageName())), answer(user));
        }
    }

    @Test
    public void forgottenPasswordIsResetByEmailCodeAndSignInIsPrefilled() throws Exception {
        SignInActivity signIn = openSignIn();
        click(signIn, R.id.tv_forget_password);
        ForgotPasswordSelectLocationActivity location = follow(signIn, ForgotPasswordSelectLocationActivity.class);
        pickCampus(location, R.id.txt_location);
        click(location, R.id.btn_forgot_pwd_location_next);
        ForgotPasswordSendInstructionActivity email = follow(location, ForgotPasswordSendInstructionActivity.class);
        type(email, R.id.et_reset_pwd_email, "parent3@example.com");
        click(email, R.id.btn_next);
        ForgotPasswordOtpActivity otp = follow(email, ForgotPasswordOtpActivity.class);
        // The reset code comes from the same emailVerification table that sign-up uses, keyed by
        // parent3's address.
        type(otp, R.id.otp_view_reset, code("parent3@example.com"));
        click(otp, R.id.btn_next);
        ForgotPasswordResetPwdActivity reset = follow(otp, ForgotPasswordResetPwdActivity.class);
        // The username shown on the reset screen is the account tied to the email typed above.
        assertEquals("parent3", ((TextView) reset.findViewById(R.id.tv_username)).getText().toString());
        type(reset, R.id.et_newPwd, "secret33");
        type(reset, R.id.et_cnf_pwd, "secret33");
        click(reset, R.id.btn_next);
        SignInActivity again = follow(reset, SignInActivity.class);
        // After the reset, the sign-in screen is filled with that username and campus, so typing
        // only the new password is enough to reach the dashboard.
        assertEquals("parent3", ((TextView) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("Maple Grove Campus", ((TextView) again.findViewById(R.id.et_location)).getText().toString());
        type(again, R.id.et_password, "secret33");
        click(again, R.id.btn_signin);
        follow(again, DashboardActivity.class);
    }

    @Test
    public void resetPasswordWantsAValidEmailThenAMatchingFourCharacterPassword() {
        ForgotPasswordSendInstructionActivity email = Robolectric.buildActivity(ForgotPasswordSendInstructionActivity.class).setup().get();
        // "pat@example" has no dot after the domain and must produce the email-format message, not
        // the empty one.
        String[][] emails = {{"", "validation_error_empty_email"}, {"pat@example", "validation_error_email"}};
        for (String[] c : emails) {
            type(email, R.id.et_reset_pwd_email, c[0]);
            click(email, R.id.btn_next);
            assertEquals(c[1], string(email.getResources().getIdentifier(c[1], "string", email.getPackageName())), answer(email));
        }
        ForgotPasswordResetPwdActivity reset = Robolectric.buildActivity(ForgotPasswordResetPwdActivity.class).setup().get();
        // Rows are new password, confirmation and expected resource. "abc" fails the
        // four-character rule even though both fields match, and "abcd"/"abce" reaches the match
        // check.
        String[][] passwords = {{"", "", "validation_error_empty_forgot_pwd_new_password"}, {"abc", "abc", "validation_error_password_length"},
                {"abcd", "abce", "validation_error_not_cfm_password"}};
        for (String[] c : passwords) {
            type(reset, R.id.et_newPwd, c[0]);
            type(reset, R.id.et_cnf_pwd, c[1]);
            click(reset, R.id.btn_next);
            assertEquals(c[2], string(reset.getResources().getIdentifier(c[2], "string", reset.getPackageName())), answer(reset));
        }
    }

    @Test
    public void passwordChangedFromMyAccountSignsInAfterwards() throws Exception {
        // This account is used only here in this file, so changing its password does not affect
        // the other tests' sign-ins.
        ChangePasswordActivity change = fromMyAccount(dashboard("parent4", "secret4"), R.id.ll_changePassword, ChangePasswordActivity.class);
        type(change, R.id.et_changePw_currentPwd, "secret4");
        type(change, R.id.et_changePw_newPwd, "secret44");
        type(change, R.id.et_changePw_cfmPwd, "secret44");
        click(change, R.id.btn_change);
        ChangePasswordSuccessActivity done = follow(change, ChangePasswordSuccessActivity.class);
        click(done, R.id.btn_signin);
        follow(done, SignInActivity.class);
        // Signing in with the new password must leave the login status set.
        assertTrue(SharePreferenceUtil.INSTANCE.getPrefLoginStatus(signIn("parent4", "secret44")));
    }

    @Test
    public void changePasswordChecksTheCurrentOneThenConfirmationThenThatItDiffers() throws Exception {
        ChangePasswordActivity change = fromMyAccount(dashboard("parent1", "secret1"), R.id.ll_changePassword, ChangePasswordActivity.class);
        // Rows are current, new, confirmation and resource. The order is: empty current, a current
        // password that differs from the stored one, mismatched confirmation, and a new password
        // equal to the current one. Every row after the first uses secret1 so that it passes the
        // current-password check.
        String[][] cases = {{"", "", "", "validation_error_empty_current_password"}, {"secret9", "", "", "validation_error_current_password_not_match"},
                {"secret1", "newpw1", "newpw2", "validation_error_not_cfm_password"}, {"secret1", "secret1", "secret1", "validation_error_new_old_match_validations"}};
        int[] fields = {R.id.et_changePw_currentPwd, R.id.et_changePw_newPwd, R.id.et_changePw_cfmPwd};
        for (String[] c : cases) {
            // All three fields are retyped for each row, so no value from the previous row carries
            // over.
            for (int i = 0; i < 3; i++) type(change, fields[i], c[i]);
            click(change, R.id.btn_change);
            assertEquals(c[3], string(change.getResources().getIdentifier(c[3], "string", change.getPackageName())), answer(change));
        }
    }

    @Test
    public void signOutFromTheDrawerReturnsToSignInWithTheSessionCleared() throws Exception {
        DashboardActivity d = dashboard("parent1", "secret1");
        // The same 2.1-second clock advance that myAccount uses before opening the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        click(d, R.id.img_menu);
        d.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).requireView()
                .findViewById(R.id.ll_signOut).performClick();
        // The returned message is not checked. The call comes before the sign-out dialog is looked
        // up by its "dialog" tag.
        dialogMessage(d);
        ((DialogFragment) d.getSupportFragmentManager().findFragmentByTag("dialog")).requireView().findViewById(R.id.tv_sign_out).performClick();
        // Once tv_sign_out is tapped, the login flag must be false and the access token and parent
        // id must be empty strings before the sign-in screen is followed.
        assertFalse(SharePreferenceUtil.INSTANCE.getPrefLoginStatus(d));
        assertEquals("", SharePreferenceUtil.INSTANCE.getPrefAccessToken(d));
        assertEquals("", SharePreferenceUtil.INSTANCE.getPrefParentId(d));
        follow(d, SignInActivity.class);
    }

    @Test
    public void noChildListDialogOfAnAccountWithoutChildrenSurvivesTheScreenBeingRecreated() throws Exception {
        MedicationActivity screen = openTile(signIn("nochild", "secret0"), R.id.ll_medication, MedicationActivity.class);
        assertEquals(string(R.string.str_no_child_list_found), dialogMessage(screen));
        // The screen is recreated while its no-child dialog is showing.
        MedicationActivity again = recreate(screen);
        // the new screen's own dialog, and no blank copy of the old screen's one
        settle();
        // Exactly one ChildListErrorDialog must be present; a count of 2 would mean the old
        // screen's dialog was restored alongside the new one.
        assertEquals(1, dialogs(again, ChildListErrorDialog.class));
        assertEquals(string(R.string.str_no_child_list_found), dialogMessage(again));
        press(again, R.id.tv_ok);
        // OK on the no-child dialog closes the screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void myAccountShowsTheUserAndCampus() throws Exception {
        View v = myAccount(dashboard("parent1", "secret1")).requireView();
        assertEquals("parent1", ((TextView) v.findViewById(R.id.tv_accountName)).getText().toString());
        // The campus name shown is the one tied to parent1's campus1 account.
        assertEquals("Maple Grove Campus", ((TextView) v.findViewById(R.id.tv_campus)).getText().toString());
    }

    @Test
    public void settingsSaveThePushIntervalAndTheSmsChoice() throws Exception {
        DashboardActivity d = dashboard("parent1", "secret1");
        ManageSettingsActivity settings = fromMyAccount(d, R.id.ll_manageSettings, ManageSettingsActivity.class);
        click(settings, R.id.ll_push_notifications);
        // The idle lets the dialog fragment attach, so findFragmentByTag("dialog") can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View push = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        // The interval starts at 10 minutes. One plus tap followed by save stores "15", a step of
        // 5 from 10.
        assertEquals("10 minutes", ((TextView) push.findViewById(R.id.tv_interval_counter)).getText().toString());
        push.findViewById(R.id.iv_plus).performClick();
        push.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15", SharePreferenceUtil.INSTANCE.getPrefForegroundPushNotificationServiceTimeInterval(d));
        click(settings, R.id.ll_sms_notifications);
        shadowOf(Looper.getMainLooper()).idle();
        View sms = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        ((Switch) sms.findViewById(R.id.switch_sms_notification)).setChecked(true);
        sms.findViewById(R.id.tv_save).performClick();
        // The SMS choice is saved as a boolean under its own key, read back through
        // SharePreference rather than SharePreferenceUtil.
        assertTrue(SharePreference.INSTANCE.getBoolean(d, "sms_notification_on_off_setting"));
    }

    /**
     * Draws one stroke from (10,10) to (60,40): down at t, move at t+10 ms, up at t+20 ms, all
     * sharing downTime t. This is enough to make the pad count as non-empty.
     */
    private static void draw(SignatureView pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signatureDrawnOnThePadIsStoredForTheUser() throws Exception {
        // Removing any stored signature first means the final signatureExist check can only pass
        // because of this save.
        StorageUtils.INSTANCE.deleteSignature("parent1");
        ManageSignatureActivity pad = fromMyAccount(dashboard("parent1", "secret1"), R.id.ll_manageSignature, ManageSignatureActivity.class);
        draw(pad.findViewById(R.id.signature_view));
        click(pad, R.id.btn_save);
        assertEquals(string(R.string.str_signature_save), ShadowToast.getTextOfLatestToast());
        assertTrue(StorageUtils.INSTANCE.signatureExist("parent1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savingAnEmptyPadAsksForASignatureOrOffersToDeleteTheStoredOne() throws Exception {
        StorageUtils.INSTANCE.deleteSignature("parent1");
        DashboardActivity d = dashboard("parent1", "secret1");
        ManageSignatureActivity pad = fromMyAccount(d, R.id.ll_manageSignature, ManageSignatureActivity.class);
        // The pad is empty and nothing is stored yet, so save asks for a signature.
        click(pad, R.id.btn_save);
        assertEquals(string(R.string.validation_error_empty_signature), answer(pad));
        draw(pad.findViewById(R.id.signature_view));
        click(pad, R.id.btn_save);
        // The pad is reopened through My Account so that the next step starts with a signature
        // already stored.
        pad = fromMyAccount(d, R.id.ll_manageSignature, ManageSignatureActivity.class);
        click(pad, R.id.btn_clear);
        // An empty pad while a signature is stored gives the delete alert instead of the
        // empty-signature message. Confirming it with OK leaves no signature for parent1.
        click(pad, R.id.btn_save);
        assertEquals(string(R.string.str_manage_signature_alert), answer(pad));
        assertFalse(StorageUtils.INSTANCE.signatureExist("parent1"));
    }
}
