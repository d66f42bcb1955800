/*
 * Forwards instance ID token refresh callbacks from Google Play services to Analytics.pushRefresh.
 */
package com.veldavik.sdk;

import com.google.android.gms.iid.InstanceIDListenerService;

public class SwayInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Analytics.pushRefresh();
    }
}
