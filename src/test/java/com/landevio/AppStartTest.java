/*
 * Checks the start-up path in order: the application's type, the first activity launched, the
 * foreground flag, and then the sign-in screen's location list after tapping the location field.
 * It finally renders the sign-in window into a 1080 by 1920 bitmap.
 */
package com.landevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landevio.application.LandevioApplication;
import com.landevio.util.AppConstantsKt;
import com.landevio.view.activity.SignInActivity;
import com.landevio.view.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (the manifest's Application, then its launcher activity) against the in-memory
 * FileMaker server, and leaves a picture of the first screen a user meets in target/screenshots/sign-in.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void appStartsOnTheSignInScreenWithTheCampusList() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LandevioApplication);
        // launch() must return the splash activity first, and only then is the sign-in screen
        // opened.
        assertTrue(launch() instanceof SplashActivity);
        assertTrue("the process lifecycle marks the app as in the foreground", AppConstantsKt.getAPP_IS_IN_FOREGROUND());
        SignInActivity signIn = openSignIn();
        click(signIn, R.id.et_location);
        RecyclerView locations = signIn.findViewById(R.id.rv_location);
        // Exactly one campus is expected in the list, and after the tap the field's text must
        // equal that campus's name.
        assertEquals(1, locations.getAdapter().getItemCount());
        assertEquals("Maple Grove Campus", ((TextView) signIn.findViewById(R.id.et_location)).getText().toString());

        View root = signIn.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080 by 1920, so the picture's size does not
        // depend on the test device's configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing into a bitmap yields real pixels only because the class runs in NATIVE graphics
        // mode.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/sign-in.png");
        // Creates the screenshots folder when it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect. try-with-resources
            // closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
