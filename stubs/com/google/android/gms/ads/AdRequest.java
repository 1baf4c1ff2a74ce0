// Stand-in for Google Play services' AdRequest, which no registry here serves: with no ad
// network to ask, a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
