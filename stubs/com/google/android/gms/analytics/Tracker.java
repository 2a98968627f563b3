/* Stand-in for the Google Analytics tracker: it logs each hit it is sent and keeps it. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    final String trackingId;
    boolean exceptionReporting, advertisingIdCollection, autoActivityTracking;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Unlike the real tracker, which dispatches hits to Google Analytics, this stub only logs and
     * keeps each hit.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("screenName", screenName);
        Log.i("Tracker", trackingId + " " + hit);
        hits.add(hit);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
