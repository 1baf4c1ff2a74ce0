// Stand-in for Google Analytics, which no registry here serves: there is no server, so it only
// builds trackers, from an id or from a tracker configuration in res/xml.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        // A new instance on each call, unlike Google Analytics, whose getInstance returns one
        // shared instance.
        return new GoogleAnalytics(context);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Reads the tracking id from the configuration's string named ga_trackingId. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable tracker configuration " + configResId, e);
        }
        return new Tracker(trackingId);
    }
}
