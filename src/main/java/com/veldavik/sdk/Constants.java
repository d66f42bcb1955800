/*
 * Constants shared across the analytics SDK: the config and data file names, bit flags for which
 * tracking integrations are active, event names and keys for tracked events and push
 * notifications, and the server base address, API paths and JSON request and response keys. Fields
 * of an interface are implicitly public, static and final, so these primitive and String values
 * are compile-time constants copied into the code that uses them. Changing a value therefore takes
 * effect only after that code is recompiled too.
 */
package com.veldavik.sdk;

public interface Constants {
    /**
     * The config file name holds the same version text as SDK_VERSION in a separate literal, so
     * the two must be edited together to stay in step.
     */
    public static final String CONFIG_FILENAME                          = "saanalytics_2.31";
    public static final String SDK_VERSION                              = "2.31";
    public static final String CONFIG_ACTIVATE_KEY                      = "activate";
    /**
     * Each flag is a distinct power of two, so flags combine with OR into one mask and are tested
     * with AND; for example 0x01 | 0x04 gives 0x05, which tests non-zero for 0x01 and 0x04 and
     * zero for 0x02 and 0x08.
     */
    public static final int ACTIVATE_BIT_FOR_ADJUST                     = 0x01;
    public static final int ACTIVATE_BIT_FOR_LOCALYTICS                 = 0x02;
    public static final int ACTIVATE_BIT_FOR_IAM                        = 0x04;
    public static final int ACTIVATE_BIT_FOR_FACEBOOK                   = 0x08;

    // SDK Data File Prefix
    public static final String FILE_APPS                                = ".apps";
    /**
     * Every data file name starts with a dot; this one also ends with an underscore because it is
     * a prefix, and the rest of the name is added after it.
     */
    public static final String FILE_TIMED_EVENT_PREFIX                  = ".timedEvent_";
    public static final String FILE_EVENTFILTER                         = ".eventFilter";
    public static final String FILE_IDENTIFIERS                         = ".identifiers";
    public static final String FILE_TIMED_EVENT_NAMES                   = ".timedEventNames";
    public static final String FILE_PUSH_SETTING                        = ".pushSettings";
    /**
     * This key has the same text as SDK_USER_ID, so any comparison by value treats the two
     * constants as one.
     */
    public static final String RESERVED_KEY_USER_ID                     = "user_id";
    public static final String RESERVED_KEY_IDENTIFIER                  = "customer_id";
    public static final String IAM_THREAD_NAME                          = "IAMHandler";
    /**
     * A priority of 1 equals Thread.MIN_PRIORITY in Java, the lowest value a thread can be given.
     */
    public static final int IAM_THREAD_PRIORITY                         = 1;

    /* Push Notification Settings */
    public static final int PUSH_DEFAULT_ID = 1;
    public static final String PUSH_SETTING_SLEEP_SUFFIX        = "_sleep";
    public static final String PUSH_PREF_KEY_SENDPUSHREGIST     = "sendpushregist";
    public static final String PROPERTY_REG_ID                  = "sway_reg_id";
    public static final String PROPERTY_REG_APP_VERSION         = "sway_reg_appversion";
    public static final String INTENT_PUSH_CATEGORY             = "push_category";
    public static final String INTENT_PUSH_SERIAL               = "sway_push_serial";
    public static final String INTENT_PUSH_NOTIFICATION_OBJ     = "push_noti_obj";

    
    // Tracking
    public static final String TRACK_ENABLE                             = "sdk_enabled";
    public static final String TRACK_DISABLE                            = "sdk_disabled";
    public static final String TRACK_EVENT_APPLIST                      = "app_list";
    public static final String TRACK_KEY_APPLIST                        = "apps_android";
    public static final String TRACK_EVENT_PUSH_ACT						= "push_click";
    public static final String TRACK_EVENT_PUSH_REGIST                  = "push_regist";
    public static final String TRACK_KEY_PUSH_SERIAL                    = "serial";
    public static final String TRACK_KEY_PUSH_REGIST                    = "reg_id";
    /**
     * This key has the same text as SDK_REQUEST_KEY_SDK_V, so the SDK version is sent under the
     * same key name in tracked events and in server requests.
     */
    public static final String TRACK_WITH_SDK_VERSION_KEY_SDK           = "sdk_v";
    public static final String TRACK_WITH_SDK_VERSION_KEY_PLUGIN        = "plugin_v";
    /**
     * The two start-event names differ in case and separator, so an exact string match treats them
     * as different events.
     */
    public static final String TRACK_WITH_SDK_VERSION_EVENTNAME         = "AppStart";
    public static final String TRACK_WITH_SDK_VERSION_EVENTNAME2        = "app_start";
    public static final String TRACK_ATTRIBUTION_SWAY_CAMPAIGN          = "softlaunch";
    public static final String TRACK_KEY_TIMEDEVENT_INTERVAL            = "intervalSec";
    public static final String TRACK_KEY_EVENT                          = "event";
    public static final String TRACK_KEY_SCREENNAME                     = "screenName";
    public static final String TRACK_VALUE_SCREEN                       = "Screen";
    public static final String TRACK_KEY_REVENUE                        = "revenue";
    public static final String TRACK_KEY_POSTBACK                       = "postBack";

    public static final String TRACK_KEY_ENCODE_CUSTOMEVENT             = "_encode";
    public static final String TRACK_KEY_ENCODE_IDENTIFIER              = "_encode_ids";
    
    // Server Url
    public static final String SDK_SERVER_URL           = "https://sdk-api.vendor.example:9999";
    /**
     * The API path starts and ends with a slash and every endpoint below ends with one, so joining
     * base, API path and endpoint gives paths such as /api/v1/sdk/getConfig/.
     */
    public static final String SDK_SERVER_API           = "/api/v1/sdk/";
    public static final String SDK_API_PUSHSETTING      = "pushSetting/";
    public static final String SDK_API_GETCONFIG        = "getConfig/";
    public static final String SDK_API_GETIAM           = "getIAM/";
    public static final String SDK_API_DISABLEACTION    = "disableAction/";
    public static final String SDK_API_ENABLEACTION     = "enableAction/";

    public static final String SDK_USER_ID              = "user_id";
    public static final String SDK_SUBUSER_ID           = "sub_user_id";
    public static final String SDK_REQUEST_KEY_PKG      = "pkg";
    public static final String SDK_REQUEST_KEY_LANG     = "lang";
    public static final String SDK_REQUEST_KEY_COUNTRY  = "country";
    public static final String SDK_REQUEST_KEY_TZ       = "tz";
    public static final String SDK_REQUEST_KEY_SDK_V    = "sdk_v";
    public static final String SDK_REQUEST_KEY_APP_V    = "app_v";
    public static final String SDK_REQUEST_KEY_GAMELANG = "gamelang";
    /**
     * A literal word is used here, not an empty string, as the value for the gamelang key when no
     * game language is set.
     */
    public static final String SDK_REQUEST_KEY_GAMELANG_NONE = "none";

    /**
     * Keys read from the JSON that the server sends back; in-app message lists, serials and their
     * conditions are found under these names.
     */
    public static final String SDK_RESPONSE_KEY_RESULT          = "result";
    public static final String SDK_RESPONSE_KEY_MESSAGE         = "message";
    public static final String SDK_RESPONSE_KEY_IAM_MSGS        = "msgs";
    public static final String SDK_RESPONSE_KEY_MSG_SERIAL      = "msg_serial";
    public static final String SDK_RESPONSE_KEY_MSG_SERIALGRP   = "msg_serial_grp";
    public static final String SDK_RESPONSE_KEY_MSG_CONDITION   = "condition";
    public static final String SDK_RESPONSE_KEY_RESCODE         = "response";
}
