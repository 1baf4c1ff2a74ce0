/*
 * Application object that builds analytics trackers on first request and caches one per
 * TrackerType in a map, so later calls return the same Tracker.
 */
package com.garrario.fruitarchery1;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class FruitArchery1 extends Application {
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    /**
     * Synchronized so two threads asking for an uncached type cannot both build one. APP_TRACKER
     * is made from an id string, and the other two types from XML configurations.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if(trackerId == TrackerType.APP_TRACKER){
                t = analytics.newTracker("UA-XXXXXXXX-X");
            } else if(trackerId == TrackerType.GLOBAL_TRACKER){
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }
}
