/* Stand-in for the Google Play services check: the stand-in host has the services. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(android.content.Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode);
    }
}
