// Stand-in for the device's Google Play services: a Robolectric shadow of GooglePlayServicesUtil whose availability
// check answers SUCCESS, as on a device that has Play services.
package com.landevio.stubs.shadows;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GooglePlayServicesUtil.class, isInAndroidSdk = false)
public class ShadowGooglePlayServicesUtil {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
