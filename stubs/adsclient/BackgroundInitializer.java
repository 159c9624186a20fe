// Stand-in for Google Mobile Ads' start-up run on a background thread, under the name the first-commit code calls. Not the real library.
package adsclient;

import android.content.Context;

public final class BackgroundInitializer implements Runnable {

    public final MobileAdsSettingManager manager;
    public final Context context;

    public BackgroundInitializer(MobileAdsSettingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.initializeOnCallingThread(context);
    }
}
