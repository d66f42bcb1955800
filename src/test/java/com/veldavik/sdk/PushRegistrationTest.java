/*
 * Robolectric tests of push registration. registPush must store a token together with the app's
 * versionCode and get it into the current user's push settings on the server. The stored token
 * must read as empty once the versionCode changes, and a token refresh must replace it. Installing
 * the com.google.android.gms package is what makes Play services count as present, so a test that
 * skips register() runs the branch without Play services.
 */
package com.veldavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest extends SDKServerTestBase {

    @Test
    public void registPushStoresTheTokenAndSendsItToTheServer() throws Exception {
        String token = register();
        SharedPreferences prefs = app.getSharedPreferences(Constants.CONFIG_FILENAME, 0);
        // register() set the versionCode to 7 before calling registPush, so this is the value
        // stored with the token.
        assertEquals(7, prefs.getInt(Constants.PROPERTY_REG_APP_VERSION, 0));
        // The token reaches the server through the SDK's own request, so this polls until the
        // server's push settings show it.
        awaitOnServer(token);

        // With the versionCode raised from 7 to 8, the token stored for version 7 reads as "".
        appPackage().versionCode = 8;
        assertEquals("", SwayGcmRegistration.getRegistrationId(app));
    }

    @Test
    public void deleteRegistrationIdUsesTheGivenContext() {
        app.getSharedPreferences(Constants.CONFIG_FILENAME, 0).edit().putString(Constants.PROPERTY_REG_ID, "old").commit();
        // s_activityContext is cleared so the deletion can only go through the context passed in.
        SwayGcmRegistration.s_activityContext = null; // registPush has not run in this process
        SwayGcmRegistration.deleteRegistrationId(app);
        assertFalse(app.getSharedPreferences(Constants.CONFIG_FILENAME, 0).contains(Constants.PROPERTY_REG_ID));
    }

    @Test
    public void registPushWithoutPlayServicesStoresNothing() {
        // No com.google.android.gms package is installed in this test, so registPush takes its
        // branch without Play services.
        SwayGcmRegistration.registPush(app, "1234");
        assertFalse(app.getSharedPreferences(Constants.CONFIG_FILENAME, 0).contains(Constants.PROPERTY_REG_ID));
    }

    @Test
    public void tokenRefreshRegistersAgain() throws Exception {
        String first = register();
        awaitOnServer(first);

        Robolectric.buildService(SwayInstanceIDListenerService.class).create().get().onTokenRefresh();
        // Both conditions are needed: until the new token arrives, the stored id may still be the
        // old token or may be empty after deletion.
        await(() -> !SwayGcmRegistration.getRegistrationId(app).isEmpty()
                && !SwayGcmRegistration.getRegistrationId(app).equals(first));
        awaitOnServer(SwayGcmRegistration.getRegistrationId(app));
    }

    /** registPush as an app calls it, on a device with Play services; answers the stored token. */
    private String register() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        appPackage().versionCode = 7;
        // The user id is set first so that the token is stored under "dave" on the server.
        server.setUserID("dave");
        SwayGcmRegistration.registPush(app, "1234");
        // The token is stored asynchronously, so this polls the preferences instead of reading
        // them at once.
        await(() -> !SwayGcmRegistration.getRegistrationId(app).isEmpty());
        return SwayGcmRegistration.getRegistrationId(app);
    }

    /** Asks the server through the SDK until its push settings hold regId. */
    private void awaitOnServer(String regId) throws Exception {
        // One 10-second limit covers all the re-queries, on top of the limit inside each await.
        long deadline = System.currentTimeMillis() + 10000;
        do {
            assertTrue("not on the server: " + regId, System.currentTimeMillis() < deadline);
            // This is cleared so that the await sees this round's reply and not an earlier one.
            got.pushSettings = null;
            server.getServerPushSetting();
            await(() -> got.pushSettings != null);
        } while (!regId.equals(got.pushSettings.optString(Constants.TRACK_KEY_PUSH_REGIST)));
    }

    private PackageInfo appPackage() {
        // This is Robolectric's mutable PackageInfo for the app, so a versionCode set on it is
        // seen by later package lookups.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }
}
