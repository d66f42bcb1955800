package com.veldavik.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's entry to the SDK: init() starts the SDK server thread, and the push classes reach it
 * through here.
 */
public class Analytics {

    protected static Context   s_appContext = null;
    protected static SDKServer s_sdkServer  = null;

    /**
     * Call this before anything else here: until then s_sdkServer is null and sendPushRegist fails
     * on it.
     */
    public static void init(Context context, SDKServer.Callback callback) {
        // The application context, not the caller's, so this static field never holds an Activity.
        s_appContext = context.getApplicationContext();
        // Callbacks go through a main-looper Handler, so they run on the main thread.
        s_sdkServer = new SDKServer(new Handler(Looper.getMainLooper()), callback);
        s_sdkServer.start();
        s_sdkServer.prepareHandler();
    }

    public static Context getAppContext() {
        return s_appContext;
    }

    public static SDKServer getSDKServer() {
        return s_sdkServer;
    }

    /*
     * sends the stored registration id to the push settings of the current user
     */
    public static void sendPushRegist() {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put(Constants.TRACK_KEY_PUSH_REGIST, SwayGcmRegistration.getRegistrationId(s_appContext));
        s_sdkServer.setServerPushSetting(settings);
    }

    /*
     * the token was refreshed: registers again with the sender ID that registPush saved
     */
    public static void pushRefresh() {
        // Null until registPush has run in this process; then nothing is registered again.
        Context context = SwayGcmRegistration.s_activityContext;
        if (context == null) {
            Util.LogD("Push was not registered.");
            return;
        }
        SwayGcmRegistration.deleteRegistrationId(context);
        SwayGcmRegistration.registPush(context, SwayGcmRegistration.s_senderID);
    }
}
