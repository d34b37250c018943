/*
 * Runs the app's own validation and utility functions on Robolectric without opening any screen.
 * The LoginViewModel and MyInfoViewModel validators are fed EditText widgets built by field().
 * msg() reduces each returned ValidationError to its message so it can be compared with string
 * resources. The other tests fix the MM/dd/yyyy date strings, the access-level and token-age rules
 * in AppUtil, and the default stored location. The date test swaps the JVM default time zone and
 * restores it in finally, so later tests see the original zone.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.landevio.model.ValidationError;
import com.landevio.networking.LoginApiModel;
import com.landevio.util.AppUtil;
import com.landevio.util.DateUtils;
import com.landevio.util.SharePreferenceUtil;
import com.landevio.view_model.LoginViewModel;
import com.landevio.view_model.MyInfoViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules the jobs rest on, through the app's own functions: sign-in and my-info validation, query dates, access and token rules. */
public class UtilRulesTest extends AppTest {

    /**
     * The validators take widgets, not strings, so each value is wrapped in a real EditText on the
     * test application.
     */
    private static EditText field(String text) {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setText(text);
        return e;
    }

    /**
     * A null ValidationError means the input passed, so mapping it to a null message lets
     * assertEquals and assertNull cover both outcomes.
     */
    private static String msg(ValidationError e) {
        return e == null ? null : e.getMsg();
    }

    @Test
    public void signInChecksLocationThenUserThenSpacesThenPassword() {
        LoginViewModel vm = new LoginViewModel(new LoginApiModel());
        // Each later call makes the earlier fields valid so that only the next rule can fail. Here
        // an empty location is reported first, even though the name and password are empty too.
        assertEquals(string(R.string.validation_error_location), msg(vm.signUpDataValidation(field(""), field(""), "")));
        // A name made only of a space is reported as missing, not as containing spaces, so blank
        // input is judged before the space rule.
        assertEquals(string(R.string.validation_error_username), msg(vm.signUpDataValidation(field(" "), field(""), "Maple")));
        assertEquals(string(R.string.str_validations_blank_space_username), msg(vm.signUpDataValidation(field("parent1 "), field(""), "Maple")));
        assertEquals(string(R.string.validation_error_password), msg(vm.signUpDataValidation(field("parent1"), field(""), "Maple")));
        // A leading space counts as well as the trailing one tested for the user name: " secret1"
        // gives the password space message.
        assertEquals(string(R.string.str_validations_blank_space_pwd), msg(vm.signUpDataValidation(field("parent1"), field(" secret1"), "Maple")));
        assertNull(vm.signUpDataValidation(field("parent1"), field("secret1"), "Maple"));
    }

    /** J19: names required and at most 150, phones empty or 10-25 characters, zip empty or 6 characters. */
    @Test
    public void myInfoValidationsInOrder() {
        MyInfoViewModel vm = new MyInfoViewModel(RuntimeEnvironment.getApplication());
        // The twelve slots follow the order of myInfoSubmitValidations' parameters. This baseline
        // passes, so each case changes one slot and expects that field's message.
        String[] ok = {"Pat", "Rivera", "4165550100", "", "", "", "M4B 1B3", "", "", "", "", ""};
        // Each row holds {slot, replacement text, expected message}. 151 x's break the
        // 150-character name limit, "416555" is six characters against the 10-25 phone range, 26
        // fours exceed 25, "M4B1B" has five characters, and "12345" at slot 8 is short of 10.
        Object[][] cases = {
                {0, "", R.string.validation_error_empty_first_name},
                {0, String.join("", Collections.nCopies(151, "x")), R.string.validation_error_empty_first_name_limit},
                {1, " ", R.string.validation_error_empty_last_name},
                {2, "416555", R.string.validation_error_empty_cell_phone},
                {3, String.join("", Collections.nCopies(26, "4")), R.string.validation_error_empty_home_phone},
                {6, "M4B1B", R.string.validation_error_empty_zip_code},
                {8, "12345", R.string.validation_error_empty_phone}};
        for (Object[] c : cases) {
            // Cloning keeps ok unchanged between rows, so each row differs from the passing
            // baseline in exactly one field.
            String[] v = ok.clone();
            v[(int) c[0]] = (String) c[1];
            assertEquals(string((int) c[2]), msg(validate(vm, v)));
        }
        assertNull(validate(vm, ok));
    }

    private static ValidationError validate(MyInfoViewModel vm, String[] v) {
        return vm.myInfoSubmitValidations(field(v[0]), field(v[1]), field(v[2]), field(v[3]), field(v[4]), field(v[5]),
                field(v[6]), field(v[7]), field(v[8]), field(v[9]), field(v[10]), field(v[11]));
    }

    /** Server queries carry MM/dd/yyyy dates: sync start two weeks back, a month as "first...last". */
    @Test
    public void queryDatesAreMonthDayYear() {
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone keeps the expected and actual dates on the same calendar day whatever zone
        // the machine uses.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Calendar twoWeeksAgo = Calendar.getInstance();
            twoWeeksAgo.add(Calendar.DAY_OF_YEAR, -14);
            // The expected value is built the same way, 14 days back in MM/dd/yyyy with the US
            // locale, so the check follows today's date.
            assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(twoWeeksAgo.getTime()), DateUtils.INSTANCE.getPreviousDate(-14));
            // The month argument is zero-based as in Calendar: 1 is February, which gives 02/29 in
            // the leap year 2024, and 11 is December.
            assertEquals("02/01/2024...02/29/2024", DateUtils.INSTANCE.getMonthFirstAndLastDateRange(2024, 1));
            assertEquals("12/01/2023...12/31/2023", DateUtils.INSTANCE.getMonthFirstAndLastDateRange(2023, 11));
            Calendar day = Calendar.getInstance();
            // Only year, month and day are set; the time of day from getInstance() is left, and
            // the expected string carries no time.
            day.set(2024, Calendar.MARCH, 5);
            assertEquals("=03/05/2024", AppUtil.INSTANCE.getFormatDateWithEqual(day.getTimeInMillis()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Child lists keep "Full Access" (and "Read Only" where allowed); a token left open 15 minutes is stale; the account name follows "Account name: ". */
    @Test
    public void accessTokenAndAccountNameRules() {
        AppUtil u = AppUtil.INSTANCE;
        // Lower-case "full access" passes, so the full-access check is expected to ignore case.
        assertTrue(u.childListFullAccessCriteria("full access"));
        assertFalse(u.childListFullAccessCriteria("Read Only"));
        assertTrue(u.childListFullAndReadOnlyAccessCriteria("Read Only"));
        assertFalse(u.childListFullAndReadOnlyAccessCriteria("No Access"));
        Context ctx = RuntimeEnvironment.getApplication();
        long now = new Date().getTime();
        // The stored dashboard time is set 14 minutes back (not stale), then 15 minutes and one
        // second back (stale), bracketing the 15-minute limit.
        SharePreferenceUtil.INSTANCE.setPrefCurrentTimeOfDashboardActivityCall(ctx, now - 14 * 60_000);
        assertFalse(u.isUnDeletedTokenExpiredTimeInterval(ctx));
        SharePreferenceUtil.INSTANCE.setPrefCurrentTimeOfDashboardActivityCall(ctx, now - 15 * 60_000 - 1000);
        assertTrue(u.isUnDeletedTokenExpiredTimeInterval(ctx));
        assertEquals("parent1", u.splitAccountName("Account name: parent1"));
    }

    /** Before a campus was ever picked (remember-me screens read it first), the stored location is the empty one. */
    @Test
    public void selectedLocationIsEmptyBeforeOneIsStored() {
        // getName() is called directly, so before any campus is stored the location is expected to
        // be an object with an empty name, not null.
        assertEquals("", SharePreferenceUtil.INSTANCE.getPrefSelectedLocationInfo(RuntimeEnvironment.getApplication()).getName());
    }
}
