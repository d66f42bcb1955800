package com.veldavik.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	protected static final String TAG = "AnalyticsNative";
	
	/**
	 * Debug logging is on until setDebug(false) is called, so LogD output appears by default.
	 */
	protected static Boolean isDebug = true;

	public static void setDebug(Boolean bDebug) {
		isDebug = bDebug;
	}
	public static Boolean bDebug(){
		return isDebug;
	}
	/**
	 * Log for exception informations.
	 * 
	 * @param msg
	 *            log for specific informations. ex) "Failed to Save Event (%s)"
	 * @param e
	 *            exception
	 */
	public static void LogE(String msg, Exception e) {
		LogE(msg, e, TAG);
	}
	
	/**
	 * Log for exception informations.
	 * 
	 * @param msg
	 *            log for specific informations. ex) "Failed to Save Event (%s)"
	 * @param e
	 *            exception
	 */
	public static void LogE(String msg, Exception e, String tag) {
		Log.e(tag, msg, e);
	}

	/**
	 * Log message for information
	 * 
	 * @param msg
	 *            msg content
	 */
	public static void LogI(String msg) {
		LogI(msg, TAG);
	}
	/**
	 * Log message for information
	 * 
	 * @param msg
	 *            msg content
	 */
	public static void LogI(String msg, String tag) {
		Log.i(tag, msg);
	}
	
	/**
	 * Log message for debugging
	 * 
	 * @param msg
	 *            msg content
	 */
	public static void LogD(String msg) {
		LogD(msg, TAG);
	}
	
	/**
	 * Log message for debugging
	 * 
	 * @param msg
	 *            msg content
	 */
	public static void LogD(String msg, String tag) {
		// Only debug messages are gated; LogI and LogE always write.
		if (bDebug())
			Log.d(tag, msg);
	}

	/**
	 * @return application bundle
	 */
	public static Bundle getApplicationBundle(Context context) {

		try {
			String applicationId = context.getPackageName();
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(applicationId,
					PackageManager.GET_META_DATA);

            // This is null when the manifest declares no meta-data for the application.
            return applicationInfo.metaData;

		} catch (PackageManager.NameNotFoundException e) {
			LogD("ApplicationInfo not found");
		} catch (Exception e) {
			// The message is passed as is, so the %s placeholder is never filled in.
			LogE("Failed to get ApplicationBundle (%s)", e);
		}
		// Callers must handle null both for a missing package and for any other failure.
		return null;
	}

	/**
	 * Json to Map 컨버전하는 함수
	 */
	public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
		Map<String, Object> retMap = new HashMap<String, Object>();

		// JSONObject.NULL is the sentinel for JSON null and equals null; in that case an empty map
		// is returned instead of converting.
		if(!JSONObject.NULL.equals(json)) {
			retMap = toMap(json);
		}
		return retMap;
	}

	/**
	 * Json to Map 컨버전하는 함수
	 */
	public static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();

		Iterator<String> keysItr = object.keys();
		while(keysItr.hasNext()) {
			String key = keysItr.next();
			// JSON null values are stored as JSONObject.NULL, not Java null.
			Object value = object.get(key);

			if(value instanceof JSONArray) {
				// Nested arrays and objects are converted recursively, so the result holds only
				// Maps, Lists and leaf values.
				value = toList((JSONArray) value);
			}

			else if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			map.put(key, value);
		}
		return map;
	}


	/**
	 * Json to List 컨버전하는 함수
	 */
	public static List<Object> toList(JSONArray array) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		// An empty array yields an empty list, and element order is preserved.
		for(int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			if(value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}

			else if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			list.add(value);
		}
		return list;
	}

}
