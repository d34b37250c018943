package com.landevio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landevio.networking.RetrofitInstance;
import com.landevio.room.LandevioDatabase;
import com.landevio.services.MessageHistoryAlarmService;
import com.landevio.services.PushNotificationAlarmService;
import com.landevio.stubs.server.FileMakerServer;
import com.landevio.stubs.server.GoogleCalendarServer;
import com.landevio.stubs.shadows.ShadowGoogleAuthUtil;
import com.landevio.stubs.shadows.ShadowGooglePlayServicesUtil;
import com.landevio.util.AppUtil;
import com.landevio.util.SharePreferenceUtil;
import com.landevio.view.activity.DashboardActivity;
import com.landevio.view.activity.SignInActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app as Android runs it (Application, then the launcher activity), against the in-memory FileMaker and Calendar servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class, ShadowGoogleAuthUtil.class})
public abstract class AppTest {

    protected static FileMakerServer server;
    protected static GoogleCalendarServer googleApis;

    /* Retrofit and OkHttp take their Android platforms (answers posted to the main looper) only on Android's VM. */
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The sync timers are plain java.util.Timers: they must not outlive the test that started them. */
    @After
    public void stopTimers() {
        MessageHistoryAlarmService.INSTANCE.handleStopForeGroundStopBackgroundAlarmService();
        PushNotificationAlarmService.INSTANCE.handleStopForeGroundStopBackgroundPushNotificationAlarmService();
    }

    @Before
    public void startServer() throws Exception {
        if (server == null) server = FileMakerServer.start();
        // Each Robolectric sandbox (graphics mode) has its own server; point the app at this one.
        System.setProperty("landevio.headOffice", server.headOfficeUrl());
        if (googleApis == null) googleApis = GoogleCalendarServer.start();
        System.setProperty("landevio.googleApis", googleApis.rootUrl());
        // Robolectric gives each test a new file system; the app's database singleton must not outlive it.
        java.lang.reflect.Field instance = LandevioDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // Nor may AndroidViewModelFactory's singleton, which keeps the Application of the first test that used it.
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /** Splash, then the sign-in screen with the campus picked from the list the head office serves. */
    protected static SignInActivity openSignIn() throws Exception {
        Activity splash = launch();
        SignInActivity signIn = follow(splash, SignInActivity.class);
        RecyclerView locations = signIn.findViewById(R.id.rv_location);
        waitUntil("campus list", () -> locations.getAdapter() != null && locations.getAdapter().getItemCount() > 0);
        // The screen then closes its head-office session, which empties the one stored token: let it finish.
        waitUntil("session closed", () -> SharePreferenceUtil.INSTANCE.getPrefAccessToken(signIn).isEmpty());
        click(signIn, R.id.et_location);
        locations.measure(0, 0);
        locations.layout(0, 0, 1000, 1000);
        locations.findViewHolderForAdapterPosition(0).itemView.performClick();
        return signIn;
    }

    protected static DashboardActivity signIn(String user, String password) throws Exception {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.et_username, user);
        type(signIn, R.id.et_password, password);
        click(signIn, R.id.btn_signin);
        return follow(signIn, DashboardActivity.class);
    }

    /** Runs the main looper (with its clock) until the condition holds, while the app's network threads work. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The manifest's providers are created once a process; the sandbox's process lifecycle outlives each test's app. */
    private static boolean providersCreated;

    /** The launcher activity named by the manifest, started as the home screen starts it (after the manifest's providers). */
    protected static Activity launch() throws Exception {
        if (!providersCreated) {
            providersCreated = true;
            for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for `from` to start an activity of the given class, then starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent[] next = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                next[0] = shadowOf(from).getNextStartedActivity();
                return true;
            }
            if (i != null) shadowOf(from).getNextStartedActivity();
            return false;
        });
        settle();
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /**
     * Waits until no call of the app's HTTP client is queued or running over three passes of the main looper: a screen
     * closes its session after it starts the next one, and the next screen's new token must not be cleared by that.
     */
    protected static void settle() {
        int[] quiet = {0};
        waitUntil("network idle", () -> {
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) RetrofitInstance.INSTANCE.getClient().callFactory()).dispatcher();
            quiet[0] = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        });
    }

    /** Taps a Home tile once the dashboard's loading spinner is gone and its calls are over (tiles ignore a tap within 2 s of the last). */
    protected static <T extends Activity> T openTile(DashboardActivity dashboard, int tile, Class<T> cls) {
        waitUntil("Home tiles", () -> dashboard.findViewById(tile) != null && !AppUtil.INSTANCE.isProgressDialogLoading());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        click(dashboard, tile);
        return follow(dashboard, cls);
    }

    /** Recreates the screen as a configuration change does (its fragments restored from saved state); returns the new instance. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (a.getClass() == activity.getClass() && a != activity) return (T) a;
        throw new AssertionError(activity.getClass().getSimpleName() + " was not recreated");
    }

    /** How many dialogs of the class the screen holds. */
    protected static int dialogs(FragmentActivity activity, Class<? extends DialogFragment> cls) {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) n++;
        return n;
    }

    /** Taps a view of the dialog the screen shows. */
    protected static void press(FragmentActivity activity, int id) {
        View[] button = new View[1];
        waitUntil("dialog button", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null)
                    button[0] = f.getView().findViewById(id);
            return button[0] != null;
        });
        button[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message shown by the dialog the screen opened (tag "dialog"), once it is there. */
    protected static String dialogMessage(FragmentActivity activity) {
        String[] text = new String[1];
        waitUntil("a dialog", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null) {
                    TextView message = f.getView().findViewById(R.id.textViewMessage);
                    if (message != null) {
                        text[0] = message.getText().toString();
                        return true;
                    }
                }
            }
            return false;
        });
        return text[0];
    }

    /** Staff at the centre talk to the same FileMaker server: a session of their own, then the call. */
    protected static String session() throws Exception {
        String basic = Base64.getEncoder().encodeToString("YOUR_API_USERNAME:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(http("sessions", "Basic " + basic, "")).getAsJsonObject()
                .getAsJsonObject("response").get("token").getAsString();
    }

    /** Staff's call to the campus's Data API: a POST of `body`, or a GET when it is null (as scripts are run). */
    protected static String http(String path, String auth, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.headOfficeUrl().replace("iCareMobileAccess", "campus1") + path).openConnection();
        c.setRequestProperty("Authorization", auth);
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static void staffCreates(String layout, String fieldData) throws Exception {
        http("layouts/" + layout + "/records", "Bearer " + session(), "{\"fieldData\":" + fieldData + "}");
    }

    /** The server's newest record of a layout. */
    protected static JsonObject last(List<JsonObject> records) {
        return records.get(records.size() - 1);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
