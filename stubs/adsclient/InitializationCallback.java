// Stand-in for Google Mobile Ads' start-up callback, under the name the first-commit code calls. Not the real library.
package adsclient;

public final class InitializationCallback {

    public final MobileAdsSettingManager manager;
    public boolean done;

    public InitializationCallback(MobileAdsSettingManager manager) {
        this.manager = manager;
    }

    public void onInitialized() {
        done = true;
    }
}
