/* Stand-in for the Google Play services client: only its connection callbacks are used. */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface GoogleApiClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }
}
