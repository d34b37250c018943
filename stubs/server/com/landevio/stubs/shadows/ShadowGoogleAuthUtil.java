// Stand-in for the device's Google sign-in: a Robolectric shadow of GoogleAuthUtil whose getToken (the form that
// GoogleAccountCredential calls) answers an OAuth token for the account and scope, as Play services does once allowed.
package com.landevio.stubs.shadows;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleAuthUtil.class, isInAndroidSdk = false)
public class ShadowGoogleAuthUtil {

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
