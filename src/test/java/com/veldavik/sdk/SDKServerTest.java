/*
 * Robolectric tests of SDKServer against a StubSDKServer that SDKServerTestBase starts for each
 * test. Each test calls an SDKServer method and runs the main looper until the Recorder holds the
 * callback, then checks the recorded value. The tests cover the config bits, disabling and
 * enabling in-app messages on the server and in the local IAMHandler list, per-user push settings,
 * the query string, and how failures are reported.
 */
package com.veldavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.StubSDKServer;

@RunWith(RobolectricTestRunner.class)
public class SDKServerTest extends SDKServerTestBase {

    @Test
    public void getConfigAnswersTheActivateBits() throws Exception {
        server.getConfig();
        await(() -> got.config != null);
        // The expected value is the two activate bits OR-ed together, as served from the data
        // file.
        assertEquals(Constants.ACTIVATE_BIT_FOR_ADJUST | Constants.ACTIVATE_BIT_FOR_IAM, got.config.intValue());
        assertNull(got.failed);
    }

    @Test
    public void disabledMessageIsGoneUntilEnabled() throws Exception {
        assertEquals(List.of("101", "102", "201"), fetchIAM("ann"));

        server.disableAction("101");
        // The local list changes asynchronously, so this waits until serial 101 is gone.
        await(() -> !localSerials().contains("101"));
        // The server also stops sending 101 to ann after the disable.
        assertEquals(List.of("102", "201"), fetchIAM("ann"));
        assertEquals(List.of("102", "201"), localSerials());

        // No wait follows enableAction; the local list is checked only after a fresh getIAM.
        server.enableAction("101");
        assertEquals(List.of("101", "102", "201"), fetchIAM("ann"));
        assertEquals(List.of("101", "102", "201"), localSerials());
        assertNull(got.failed);
    }

    @Test
    public void pushSettingsAreKeptForTheUser() throws Exception {
        server.setUserID("carol");
        // The get is issued right after the set with no wait between them, and the reply is
        // expected to already hold carol's setting.
        server.setServerPushSetting(Collections.singletonMap("news", "off"));
        server.getServerPushSetting();
        await(() -> got.pushSettings != null);
        assertEquals("off", got.pushSettings.getString("news"));
        assertNull(got.failed);
    }

    @Test
    public void queryStringCarriesAppAndUserDetails() throws Exception {
        server.setGameLanguage("ko");
        server.setSubUserID("sub 7");
        server.getConfig();
        await(() -> got.config != null);
        String query = stub.lastQuery();
        // "1.0" is the versionName that SDKServerTestBase sets; pkg is expected to come first.
        assertTrue(query, query.startsWith("pkg=" + app.getPackageName() + "&app_v=1.0&lang="));
        // The space in "sub 7" is form-encoded as "+".
        assertTrue(query, query.contains("&sdk_v=" + Constants.SDK_VERSION + "&gamelang=ko&sub_user_id=sub+7"));
    }

    @Test
    public void serverErrorsEndInOnFailed() throws Exception {
        // For an empty user id the server answers with an error code and a message, which
        // SDKServer is expected to report as a JSONException carrying that message and with no IAM
        // callback.
        server.getIAM(""); // an empty user id
        await(() -> got.failed != null);
        assertTrue(got.failed instanceof JSONException);
        assertTrue(got.failed.getMessage(), got.failed.getMessage().contains("empty user id"));
        assertNull(got.iam);

        // A stub started and stopped at once gives a URL with nothing listening, so the connection
        // fails with IOException.
        StubSDKServer gone = StubSDKServer.start(0, "stubs/sdkserver-data.json");
        gone.stop();
        server.setServerURL(gone.url());
        // This clears the failure recorded in the first half so the next await waits for a new
        // one.
        got.failed = null;
        server.getConfig();
        await(() -> got.failed != null);
        assertTrue(got.failed instanceof IOException);
        assertNull(got.config);
    }

    /** getIAM(user) through the SDK: the serials of the callback's messages. */
    private List<String> fetchIAM(String user) throws Exception {
        got.iam = null;
        server.getIAM(user);
        await(() -> got.iam != null);
        JSONArray msgs = got.iam.getJSONArray("msgs");
        List<String> serials = new ArrayList<String>();
        for (int i = 0; i < msgs.length(); i++) {
            serials.add(msgs.getJSONObject(i).getString("msg_serial"));
        }
        return serials;
    }

    /** The serials that the IAMHandler keeps. */
    private List<String> localSerials() {
        List<String> serials = new ArrayList<String>();
        for (Object msg : server.getIAMHandler().getIAM()) {
            // The IAMHandler keeps each message as a Map, so its serial is read by key.
            serials.add((String) ((Map<?, ?>) msg).get("msg_serial"));
        }
        return serials;
    }
}
