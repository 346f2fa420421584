// Stand-in for Google Play services, not served here.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Sends nothing: logs each hit. */
public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " screen=" + screenName + " " + hit);
    }
}
