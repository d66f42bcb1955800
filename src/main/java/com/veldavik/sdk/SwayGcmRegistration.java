/*
 * Registers the device for push messages. It checks for Google Play Services, reuses a stored
 * token if it was saved for the current app version code, and otherwise fetches a new token in a
 * background task. The token and version code are kept in the SDK's private SharedPreferences
 * file, and a fetched token is followed by Analytics.sendPushRegist. The context and sender ID are
 * held in static fields so the background task can read them after registPush returns.
 */
package com.veldavik.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;

public class SwayGcmRegistration {

    protected static Context s_activityContext = null;
    protected static String  s_senderID = null;

    /*
     * regist the push service to your account on google-api 
     */
    public static void registPush(Context lastactivity, String senderID) {
        // Stored before the Play Services check, so they are replaced even when no registration
        // follows.
        s_activityContext = lastactivity;
        s_senderID = senderID;
        // Without Play Services, nothing happens beyond a debug log. An empty string from
        // getRegistrationId means the token is missing or stale, so a new one is requested.
        if (checkPlayServices(lastactivity)) {

            String regid = getRegistrationId(lastactivity);
            if (regid.isEmpty()) {
                registerInBackground();
            }
        }
    }

    private static boolean checkPlayServices(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        boolean available = true;
        if (result != ConnectionResult.SUCCESS) {
                Util.LogD("This device is not supported - Google Play Services.");
                available = false;
        }
        return available;
    }

    public static void deleteRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.CONFIG_FILENAME,
                Context.MODE_PRIVATE);
        // Each key is removed in its own edit with its own synchronous commit.
        prefs.edit().remove(Constants.PROPERTY_REG_ID).commit();
        prefs.edit().remove(Constants.PROPERTY_REG_APP_VERSION).commit();
    }

    protected static void setRegistrationId(Context context, String regId, int appVersion) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.CONFIG_FILENAME,
                Context.MODE_PRIVATE);
        prefs.edit().putString(Constants.PROPERTY_REG_ID, regId).commit();
        prefs.edit().putInt(Constants.PROPERTY_REG_APP_VERSION, appVersion).commit();
    }

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.CONFIG_FILENAME,
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString(Constants.PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Util.LogD("Registration ID not found.");
            return "";
        }

        // The Integer.MIN_VALUE default makes a missing stored version differ from the 0 that
        // getAppVersion returns when the package lookup fails.
        int registeredVersion = prefs.getInt(Constants.PROPERTY_REG_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // Any change in versionCode, up or down, makes the stored token ignored. A token saved at
        // 12 is not returned when the app is at 13.
        if (registeredVersion != currentVersion) {
            Util.LogD("App version changed since last reg_id saved.");
            return "";
        }
        return registrationId;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return 0;
    }

    /**
     * Exceptions are logged and swallowed. After a failure getRegistrationId still returns an
     * empty string, so a later registPush call tries again. The task's null result is not used.
     */
    private static void registerInBackground() {
        new AsyncTask<Void, String, String>() {  
            protected String msg = "";
    		@Override
            protected String doInBackground(Void... params) {
                try {
                    if (s_activityContext != null){
                        InstanceID instanceID = InstanceID.getInstance(s_activityContext);
                        // Requests a token for the stored sender ID with scope "GCM".
                        // Analytics.sendPushRegist runs only after the token and version code are
                        // saved.
                        String regid = instanceID.getToken(s_senderID,
                                "GCM", null);
                        Util.LogD("Current Device's Registration ID is: " + regid);
                        setRegistrationId(s_activityContext,
                                regid, getAppVersion(s_activityContext));
                        Analytics.sendPushRegist();
                    }
                } catch (Exception ex) {
                    Util.LogD("Push Registration Failed!: " + ex.getMessage());
                }
                return null;
            }
        }.execute(null, null, null);
    }
}
