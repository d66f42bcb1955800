/*
 * Runs the SDK's server requests on its own background thread and hands the results to a handler
 * supplied by the caller. The public request methods only queue a message on the worker handler.
 * Each message goes first to handleRequest here and then to the IAMHandler's own handleRequest.
 * Each request handler builds a URL from s_serverURL, an endpoint constant, the URL-encoded user
 * identifier and a shared query string, then sends a GET or POST through JSONParser. It checks the
 * response code and posts either a success callback or onSDKServerFailed. The thread must be
 * started and prepareHandler called before any request method, and most requests need setUserID
 * first.
 */
package com.veldavik.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A HandlerThread whose looper serves the worker handler. Every callback in this class is posted
 * through mResponseHandler, so none runs on this thread.
 */
public class SDKServer extends HandlerThread {
	
	protected static void LogE(String msg, Exception e){
		Util.LogE(msg, e, TAG);
    }
	
	protected static void LogD(String msg){
		Util.LogD(msg, TAG);
    }
	
	protected static final String TAG 	     = "SDKServer";
	/**
	 * Created in the constructor and used from both sides. It receives every worker message after
	 * handleRequest, and handleGetIAM stores fetched messages in it.
	 */
	protected       IAMHandler    mIAM       = null;
	/**
	 * Handler passed in as uiHandler. Callback methods run on its thread because every call to
	 * mCallback is posted through it.
	 */
	private   Handler     mResponseHandler   = null;
	private   Callback	  mCallback          = null;
	/**
	 * Null until prepareHandler runs, so a request method called earlier throws
	 * NullPointerException when it obtains a message.
	 */
	private   Handler     mWorkerHandler     = null;
	/**
	 * Added to every query string as the gamelang value exactly as set, with no URL encoding. It
	 * starts as Constants.SDK_REQUEST_KEY_GAMELANG_NONE.
	 */
	protected String	  mGameLang    		 = Constants.SDK_REQUEST_KEY_GAMELANG_NONE;

	/**
	 * An AtomicReference because caller threads write it and the worker thread reads it. Null
	 * means no user is set, and the user-scoped request methods check for null before queuing.
	 */
	private AtomicReference<String> user_identifier = new AtomicReference<String>();
	/**
	 * Starts as an empty string, so sub_user_id is sent empty until setSubUserID is called.
	 */
	private AtomicReference<String> sub_user_identifier = new AtomicReference<String>();
	
	
	/**
	 * Static, so setServerURL on any instance changes the base URL for every instance. Both
	 * assignments end the value with Constants.SDK_SERVER_API.
	 */
	public static String s_serverURL = "https://sdkiam-dev.vendor.example:9999" + Constants.SDK_SERVER_API;

	public IAMHandler getIAMHandler(){
		return mIAM;
	}
	
	/**
	 * Methods run on the response handler's thread. onSDKServerFailed receives either the thrown
	 * exception or a JSONException built from a nonzero server code. The other three receive the
	 * result field of the matching request.
	 */
	public interface Callback{
        void onSDKServerFailed(Exception error);
        void onSDKServerGetConfigResponsed(int res_onoff);
        void onSDKServerGetIAMResponsed(JSONObject res_iam);
        void onSDKServerGetPushSetting(JSONObject res_pushsets);
    }
	
	/**
	 * Only stores its dependencies and does not start the thread. Callers must call start() and
	 * then prepareHandler before sending any request.
	 */
	public SDKServer(Handler uiHandler, Callback callback) {
		super("SDKServer");
		mResponseHandler = uiHandler;
        mCallback = callback;
        mIAM =new IAMHandler();
        user_identifier.set(null); // none until setUserID
        sub_user_identifier.set("");
    }
	
	public void setGameLanguage(String sdk_lang) {
        mGameLang = sdk_lang;
    }
	
    /**
     * Must run after start(), because HandlerThread.getLooper returns null for a thread that was
     * not started. The callback runs on this thread and passes each message to handleRequest, then
     * to mIAM. mIAM is given the same worker handler.
     */
    protected void prepareHandler() {
        mWorkerHandler = new Handler(getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				LogD("handleMessage on the WorkerThread.");
				handleRequest(msg.what, msg.obj);
                mIAM.handleRequest(msg.what, msg.obj);
				return true;
			}
         });
        mIAM.prepareHandler(mWorkerHandler);
    }

	/**
	 * Takes effect for every URL built after the call, including requests already queued but not
	 * yet handled.
	 */
	public void setServerURL(String ServerURL) {
		s_serverURL = ServerURL + Constants.SDK_SERVER_API;
	}
	
	
	/**
	 * Needs no user identifier. The worker later posts onSDKServerGetConfigResponsed with an
	 * integer result.
	 */
	public void getConfig() {
		mWorkerHandler.obtainMessage(GETCONFIG, null).sendToTarget();
	}
	
	/**
	 * Does nothing when no user identifier is set, with no log and no failure callback, unlike the
	 * other user-scoped methods.
	 */
	public void getIAM() {
        if (user_identifier.get() != null) {
            mWorkerHandler.obtainMessage(GETIAM, null).sendToTarget();
        }
	}

    /**
     * Stores the identifier before getIAM checks it, so passing null stores null and sends no
     * request.
     */
    public void getIAM(String customer_identifier) {
        this.setUserID(customer_identifier);
        getIAM();
    }

    public void setUserID(String customer_identifier){
        user_identifier.set(customer_identifier);
    }
	
	public void setSubUserID(String subUserID){
        sub_user_identifier.set(subUserID);
    }
	
	/**
	 * mIAM.disableAction runs at once on the calling thread, while the server request runs later
	 * on the worker thread.
	 */
	public void disableAction(String message_serial) {
        if (user_identifier.get() != null) {
            mIAM.disableAction(message_serial);
            mWorkerHandler.obtainMessage(DISABLEACTION, message_serial).sendToTarget();
        } else {
            LogD("setUserID should be called first.");
        }
	}
	
	/**
	 * Unlike disableAction, this reaches mIAM only through the worker message that
	 * mIAM.handleRequest also receives.
	 */
	public void enableAction(String message_serial) {
        if (user_identifier.get() != null) {
		  mWorkerHandler.obtainMessage(ENABLEACTION, message_serial).sendToTarget();
        } else {
            LogD("setUserID should be called first.");
        }
	}

	public void getServerPushSetting() {
        if (user_identifier.get() != null) {
		  mWorkerHandler.obtainMessage(GETPUSHSETTING, null).sendToTarget();
        } else {
            LogD("setUserID should be called first.");
        }
	}

	/**
	 * The message keeps a reference to the map, which is read later on the worker thread. Changes
	 * the caller makes after this call can therefore show up in the request.
	 */
	public void setServerPushSetting(Map<String, String> settings) {
        if (user_identifier.get() != null) {
		  mWorkerHandler.obtainMessage(SETPUSHSETTING, settings).sendToTarget();
        } else {
            LogD("setUserID should be called first.");
        }	
    }
	
	// --------- Message Handler --------------------
	// -----------------------------------------
	private static final int BASE_ADDRESS      = 96970;
	/**
	 * Consecutive offsets from BASE_ADDRESS. The same msg.what values also reach
	 * mIAM.handleRequest, so any code mIAM handles as well triggers both handlers.
	 */
	private static final int INIT              = BASE_ADDRESS + 1;
	private static final int GETCONFIG         = BASE_ADDRESS + 2;
	private static final int GETIAM            = BASE_ADDRESS + 3;
	private static final int DISABLEACTION     = BASE_ADDRESS + 4;
	private static final int ENABLEACTION      = BASE_ADDRESS + 5;
    private static final int SETPUSHSETTING    = BASE_ADDRESS + 6;
    private static final int GETPUSHSETTING    = BASE_ADDRESS + 7;

	/**
	 * Runs on the worker thread. Codes that match no case are ignored here. An exception a handler
	 * lets escape, such as a ClassCastException from a msg.obj of the wrong type, is reported
	 * through onSDKServerFailed on the response handler.
	 */
	private void handleRequest(int msgid, Object msgobj) {
		
		try {
            switch(msgid){
            case INIT:{
                LogD("handleMessage INIT on the SDKServer.");
                break;
            }
            case GETCONFIG:{
                LogD("handleMessage GETCONFIG on the SDKServer.");
                handleGetConfig(msgobj);
                break;
            }
            case GETIAM:{
                LogD("handleMessage GETIAM on the SDKServer.");
                handleGetIAM(msgobj);
                break;
            }
            
            case DISABLEACTION:{
                LogD("handleMessage DISABLEACTION on the SDKServer.");
                handleDisableAction(msgobj);
                break;
            }case ENABLEACTION:{
                LogD("handleMessage ENABLEACTION on the SDKServer.");
                handleEnableAction(msgobj);
                break;
            }
            
            case SETPUSHSETTING:{
                LogD("handleMessage SETPUSHSETTING on the SDKServer.");
                handleSetPushSetting(msgobj);
                break;
            }case GETPUSHSETTING:{
                LogD("handleMessage GETPUSHSETTING on the SDKServer.");
                handleGetPushSetting();
                break;
            }
            
            }//end switch

		}catch(final Exception e){
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}
    }
	
	/**
	 * Sends a GET to the push-setting endpoint followed by the encoded user identifier. URLEncoder
	 * turns an identifier such as "a b" into "a+b". With code 0, the result object goes to
	 * onSDKServerGetPushSetting. A nonzero code becomes a JSONException: code 3 with message x
	 * gives "Server error code [3] returned." followed by a newline and " msg:x".
	 */
	private void handleGetPushSetting() {

		String id = "";
		try{
            // If the identifier was set back to null after queuing, encode throws
            // NullPointerException. handleRequest then reports that as a failure.
            id = URLEncoder.encode(user_identifier.get(), "UTF-8");
        }catch(final UnsupportedEncodingException ex){
            LogD(ex.getMessage());
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(ex);
                }
            });
            return;
        }
		String url = s_serverURL + Constants.SDK_API_PUSHSETTING + id  + "?" + mkDefaultQueryString();
		JSONParser jParser = new JSONParser();
		try {
			JSONObject res = jParser.getJSONFromUrlGET(url);
			// getInt throws JSONException when the code field is missing or not numeric, and the
			// JSONException branch below reports it.
			int responseCode = res.getInt(Constants.SDK_RESPONSE_KEY_RESCODE);
			if (responseCode != 0) {
				final String errMsg = "Server error code ["
						+ responseCode + "] returned.\n msg:" + res.getString(Constants.SDK_RESPONSE_KEY_MESSAGE);
				LogD(errMsg);
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerFailed(new JSONException(errMsg));
                    }
                });
			} else {
				// A result that is not a JSON object throws JSONException here, so the success
				// callback is skipped.
				final JSONObject settings = res.getJSONObject(Constants.SDK_RESPONSE_KEY_RESULT);
				// response handler to UI Thread
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerGetPushSetting(settings);
                    }
                });

			}
		} catch (final IOException e) {
			LogE("Fail to connect SDK Server", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final JSONException e) {
			LogE("Invalid JSON responses.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final IllegalStateException e) {
			LogE("IllegalStateException.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}catch (final Exception e) {
			LogE("Unknown Exception.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}	
	}
	
	/**
	 * POSTs the map to the same URL that handleGetPushSetting reads. A null map returns silently.
	 * Code 0 produces no callback, so only failures are reported.
	 */
	@SuppressWarnings("unchecked")
	private void handleSetPushSetting(Object msgobj) {
		if(msgobj == null){
			return;
		}
		
		// Unchecked cast outside the try. An object that is not a Map throws ClassCastException
		// here, and handleRequest catches it.
		final Map<String, String> setsjson = (Map<String, String>) msgobj;
		String id = "";
		try{
            id = URLEncoder.encode(user_identifier.get(), "UTF-8");
        }catch(final UnsupportedEncodingException ex){
            LogD(ex.getMessage());
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(ex);
                }
            });
            return;
        }
		String url = s_serverURL + Constants.SDK_API_PUSHSETTING + id  + "?" + mkDefaultQueryString();
		JSONParser jParser = new JSONParser();
		try {
			JSONObject res = jParser.getJSONFromUrlPOST(url, setsjson);
			int responseCode = res.getInt(Constants.SDK_RESPONSE_KEY_RESCODE);
			if (responseCode != 0) {
				final String errMsg = "Server error code ["
						+ responseCode + "] returned.\n msg:" + res.getString(Constants.SDK_RESPONSE_KEY_MESSAGE);
				LogD(errMsg);
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerFailed(new JSONException(errMsg));
                    }
                });
			}
		} catch (final IOException e) {
			LogE("Fail to connect SDK Server", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final JSONException e) {
			LogE("Invalid JSON responses.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final IllegalStateException e) {
			LogE("IllegalStateException.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}catch (final Exception e) {
			LogE("Unknown Exception.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}	
	}

	/**
	 * Sends a POST with no body to the enable-action endpoint, with the encoded user id and the
	 * serial as path parts, in the form endpoint + id + "/" + serial + "?" + query. The serial is
	 * inserted without URL encoding. Only failures produce a callback.
	 */
	private void handleEnableAction(final Object msgobj) {
		if(msgobj == null){
			return;
		}
		
		final String serial = (String) msgobj;
		String id = "";
		try{
            id = URLEncoder.encode(user_identifier.get(), "UTF-8");
        }catch(final UnsupportedEncodingException ex){
            LogD(ex.getMessage());
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(ex);
                }
            });
            return;
        }
		String url = s_serverURL + Constants.SDK_API_ENABLEACTION + id + "/" + serial + "?" + mkDefaultQueryString();
		JSONParser parser = new JSONParser();
		try {
			JSONObject res = parser.getJSONFromUrlPOST(url, null);
			int responseCode = res.getInt(Constants.SDK_RESPONSE_KEY_RESCODE);
			if (responseCode != 0) {
				final String errMsg = "Server error code ["
						+ responseCode + "] returned.\n msg:" + res.getString(Constants.SDK_RESPONSE_KEY_MESSAGE);
				LogD(errMsg);
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerFailed(new JSONException(errMsg));
                    }
                });
			}
		} catch (final IOException e) {
			LogE("Fail to connect SDK Server", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final JSONException e) {
			LogE("Invalid JSON responses.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final IllegalStateException e) {
			LogE("IllegalStateException.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}catch (final Exception e) {
			LogE("Unknown Exception.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}
	}

	/**
	 * Same flow as handleEnableAction but with the disable endpoint. By the time this runs,
	 * disableAction has already called mIAM.disableAction on the calling thread.
	 */
	private void handleDisableAction(final Object msgobj) {
		if(msgobj == null){
			return;
		}
		
		final String serial = (String) msgobj;
		String id = "";
		try{
            id = URLEncoder.encode(user_identifier.get(), "UTF-8");
        }catch(final UnsupportedEncodingException ex){
            LogD(ex.getMessage());
            mResponseHandler.post(new Runnable(){
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(ex);
                }
            });
            return;
        }
		String url = s_serverURL + Constants.SDK_API_DISABLEACTION + id + "/" + serial + "?" + mkDefaultQueryString();
		JSONParser parser = new JSONParser();
		try {
			JSONObject res = parser.getJSONFromUrlPOST(url, null);
			int responseCode = res.getInt(Constants.SDK_RESPONSE_KEY_RESCODE);
			if (responseCode != 0) {
				final String errMsg = "Server error code ["
						+ responseCode + "] returned.\n msg:" + res.getString(Constants.SDK_RESPONSE_KEY_MESSAGE);
				LogD(errMsg);
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerFailed(new JSONException(errMsg));
                    }
                });
			}
		} catch (final IOException e) {
			LogE("Fail to connect SDK Server", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final JSONException e) {
			LogE("Invalid JSON responses.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final IllegalStateException e) {
			LogE("IllegalStateException.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}catch (final Exception e) {
			LogE("Unknown Exception.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}
	}
	
	/**
	 * With code 0, the result is stored with setIAM on the worker thread before the callback is
	 * posted. mIAM therefore already holds it when onSDKServerGetIAMResponsed runs.
	 */
	private void handleGetIAM(Object msgobj) {
		String id = "";
		try{
            id = URLEncoder.encode(user_identifier.get(), "UTF-8");
        }catch(final UnsupportedEncodingException ex){
            LogD(ex.getMessage());
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(ex);
                }
            });
            return;
        }
		String url = s_serverURL + Constants.SDK_API_GETIAM + id  + "?" + mkDefaultQueryString();
		JSONParser jParser = new JSONParser();
		try {
			JSONObject res = jParser.getJSONFromUrlGET(url);
			int responseCode = res.getInt(Constants.SDK_RESPONSE_KEY_RESCODE);
			if (responseCode != 0) {
				final String errMsg = "Server error code ["
						+ responseCode + "] returned.\n msg:" + res.getString(Constants.SDK_RESPONSE_KEY_MESSAGE);
				LogD(errMsg);
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerFailed(new JSONException(errMsg));
                    }
                });
			} else {
				final JSONObject iams = res.getJSONObject(Constants.SDK_RESPONSE_KEY_RESULT);
				getIAMHandler().setIAM(iams);
				// response handler to UI Thread
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerGetIAMResponsed(iams);
                    }
                });

			}
		} catch (final IOException e) {
			LogE("Fail to connect SDK Server", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final JSONException e) {
			LogE("Invalid JSON responses.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final IllegalStateException e) {
			LogE("IllegalStateException.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}catch (final Exception e) {
			LogE("Unknown Exception.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}
	}
	
	/**
	 * Uses no user identifier in the path and expects an integer result. A result that getInt
	 * cannot read as an int raises JSONException, which is reported as a failure.
	 */
	private void handleGetConfig(Object msgobj){
		
		String url = s_serverURL + Constants.SDK_API_GETCONFIG + "?" + mkDefaultQueryString();
		JSONParser jParser = new JSONParser();
		try {
			JSONObject res = jParser.getJSONFromUrlGET(url);
			int responseCode = res.getInt(Constants.SDK_RESPONSE_KEY_RESCODE);
			if (responseCode != 0) {
				final String errMsg = "Server error code ["
						+ responseCode + "] returned.\n msg:" + res.getString(Constants.SDK_RESPONSE_KEY_MESSAGE);
				LogD(errMsg);
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerFailed(new JSONException(errMsg));
                    }
                });
			} else {
				final int config = res.getInt(Constants.SDK_RESPONSE_KEY_RESULT);
				// response handler to UI Thread
				mResponseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.onSDKServerGetConfigResponsed(config);
                    }
                });
			}
		} catch (final IOException e) {
			LogE("Fail to connect SDK Server", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final JSONException e) {
			LogE("Invalid JSON responses.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		} catch (final IllegalStateException e) {
			LogE("IllegalStateException.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}catch (final Exception e) {
			LogE("Unknown Exception.", e);
			mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                	mCallback.onSDKServerFailed(e);
                }
            });
		}
	}
	
	/**
	 * Builds the query shared by every request. It uses the package name, app version name, locale
	 * language and country, the default time zone's short name, the SDK version, mGameLang and the
	 * sub-user identifier. All values except sdk_v and gamelang are URL-encoded. Without an app
	 * context from Analytics those values stay empty, giving
	 * pkg=&app_v=&lang=&country=&tz=&sdk_v=V&gamelang=G&sub_user_id= for SDK version V and game
	 * language G.
	 */
	private String mkDefaultQueryString() {
		Context app_ctxt = Analytics.getAppContext();
		String pkg = "";
		String app_v = "";
		String lang = "";
		String country = "";
		String tz_short = "";
		String sub_id = "";
		String sdk_v = Constants.SDK_VERSION;
		
		if (app_ctxt != null) {
			try {
				Resources resources = app_ctxt.getResources();
				Configuration configuration = resources.getConfiguration();
				Locale locale = configuration.locale;
				TimeZone tz = TimeZone.getDefault();
				pkg = URLEncoder.encode(app_ctxt.getPackageName(), "UTF-8");
				app_v = URLEncoder.encode(getAppVersion(app_ctxt), "UTF-8");
				lang = URLEncoder.encode(locale.getLanguage(), "UTF-8");
				country = URLEncoder.encode(locale.getCountry(), "UTF-8");
				// With daylight=false and SHORT, this gives the standard-time abbreviation, such
				// as PST even during daylight time. Zones with no abbreviation give a GMT offset
				// form such as GMT+09:00.
				tz_short = URLEncoder.encode(tz.getDisplayName(false, TimeZone.SHORT), "UTF-8");
				// A null sub identifier throws NullPointerException here. This method does not
				// catch it, so it reaches the calling handler's catch-all.
				sub_id = URLEncoder.encode(sub_user_identifier.get(), "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				
			}
		}
		// If encoding failed partway, the values assigned before the failure keep them and the
		// rest stay empty.
		return "pkg=" + pkg + "&app_v=" + app_v + "&lang=" + lang + "&country=" + country 
					+ "&tz=" + tz_short + "&sdk_v=" + sdk_v + "&gamelang=" + mGameLang + "&sub_user_id=" + sub_id;
	}
	
	/**
	 * Returns the version name, or an empty string when it is null or the lookup throws, so the
	 * encode call in mkDefaultQueryString never gets null from here.
	 */
	private String getAppVersion(Context context) {
		String versionName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			
		} catch (Exception ex) {

		}
		return versionName != null ? versionName : "";
	}
	
	
}
