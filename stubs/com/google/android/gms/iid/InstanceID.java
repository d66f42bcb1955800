// Stand-in for Google Play services' InstanceID: getToken mints a new random token on this
// device, with no server behind it, and refuses a missing sender ID.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        // A new token on every call, unlike the real cached one.
        return scope + ":" + UUID.randomUUID();
    }
}
