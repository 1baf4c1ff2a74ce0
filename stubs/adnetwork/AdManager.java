// Stand-in for the ad network behind GamePlayActivity.getAdManager(), which no registry here
// serves: with no network, a request makes an ad ready at once.
package adnetwork;

public class AdManager {

    private boolean ready;

    public void requestAd() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }
}
