package com.veldavik.sdk;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the in-app messages of the last getIAM reply. They change only on the SDKServer's worker
 * thread; getIAM() hands out the current list, which is never changed after.
 */
public class IAMHandler {

    private Handler               mWorkerHandler = null;
    /**
     * Volatile because the list is swapped from the worker thread and read elsewhere. A list is
     * never changed once stored, so readers iterate it without locking.
     */
    private volatile List<Object> msgs           = new ArrayList<Object>();

    // own message ids, apart from SDKServer's
    private static final int BASE_ADDRESS  = 97970;
    private static final int DISABLEACTION = BASE_ADDRESS + 1;

    protected void prepareHandler(Handler workerHandler) {
        mWorkerHandler = workerHandler;
    }

    public List<Object> getIAM() {
        return msgs;
    }

    protected void setIAM(JSONObject iams) throws JSONException {
        msgs = Util.toList(iams.getJSONArray(Constants.SDK_RESPONSE_KEY_IAM_MSGS));
    }

    protected void disableAction(String message_serial) {
        // Needs prepareHandler first; the filtering itself runs later on the worker thread.
        mWorkerHandler.obtainMessage(DISABLEACTION, message_serial).sendToTarget();
    }

    protected void handleRequest(int msgid, Object msgobj) {
        if (msgid != DISABLEACTION) {
            return;
        }
        Util.LogD("handleMessage DISABLEACTION on the IAMHandler.");
        List<Object> kept = new ArrayList<Object>();
        for (Object msg : msgs) {
            // String.valueOf lets a numeric serial 101 match "101"; a message without a serial
            // gives "null".
            if (!msgobj.equals(String.valueOf(((Map<?, ?>) msg).get(Constants.SDK_RESPONSE_KEY_MSG_SERIAL)))) {
                kept.add(msg);
            }
        }
        // Builds a new list rather than removing in place, so a list already returned by getIAM
        // stays as it was.
        msgs = kept;
    }
}
