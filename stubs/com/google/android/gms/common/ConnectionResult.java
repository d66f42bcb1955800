// Stand-in for Google Play services' ConnectionResult: no registry here serves Play services,
// so only the codes that the SDK and this stand-in use are kept.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
