// Stand-in for Google Analytics' Tracker, which no registry here serves: with no server, a hit is
// written to the log under the tracker's id.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    /**
     * Only logs; the real Tracker dispatches hits to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " " + screenName + " " + hit);
    }
}
