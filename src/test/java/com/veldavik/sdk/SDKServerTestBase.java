/*
 * Gives each test a fresh StubSDKServer on a free port and starts the SDK through Analytics.init
 * with a Recorder as the callback. It then points SDKServer at the stub and stops both after the
 * test. The callbacks are posted to the main looper, which await() idles so that they are
 * delivered.
 */
package com.veldavik.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import sdkserver.StubSDKServer;

/** Starts the SDK as an app does, pointed at the SDK server stand-in, and records the callbacks. */
abstract class SDKServerTestBase {
    protected Application app;
    protected StubSDKServer stub;
    protected SDKServer server;
    /**
     * Callbacks overwrite these fields. A test clears a field to null before a call so that its
     * await waits for the new value.
     */
    protected final Recorder got = new Recorder();

    @Before
    public void startSDK() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // an app's manifest always gives a versionName; Robolectric's default package has none
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // Port 0 lets the system pick a free port for each test.
        stub = StubSDKServer.start(0, "stubs/sdkserver-data.json");
        Analytics.init(app, got);
        server = Analytics.getSDKServer();
        // Requests go to the stub only from this point on.
        server.setServerURL(stub.url());
    }

    @After
    public void stopSDK() {
        // The SDKServer is quit before the stub it talks to is stopped.
        server.quit();
        stub.stop();
    }

    /** Runs the main looper, where the callbacks arrive, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // The looper is idled before the first check and after each 10 ms sleep; passing the
        // 10-second deadline fails the test.
        for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    static class Recorder implements SDKServer.Callback {
        /**
         * Holds the last error and stays null while none has arrived.
         */
        Exception failed;
        Integer config;
        JSONObject iam;
        JSONObject pushSettings;

        @Override
        public void onSDKServerFailed(Exception error) {
            failed = error;
        }

        @Override
        public void onSDKServerGetConfigResponsed(int res_onoff) {
            config = res_onoff;
        }

        @Override
        public void onSDKServerGetIAMResponsed(JSONObject res_iam) {
            iam = res_iam;
        }

        @Override
        public void onSDKServerGetPushSetting(JSONObject res_pushsets) {
            pushSettings = res_pushsets;
        }
    }
}
