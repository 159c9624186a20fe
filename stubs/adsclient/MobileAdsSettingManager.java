// Stand-in for Google Mobile Ads' settings manager (the SDK start-up state), under the name the first-commit code calls. No ad service is rebuilt: start-up completes at once (the ads themselves are the loaders' plain ones, o3.a_2 and interstitial.AdLoader). Not the real library.
package adsclient;

import android.content.Context;
import android.os.RemoteException;

public final class MobileAdsSettingManager {

    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

    public final Object stateLock = new Object();
    public final Object managerLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public Manager manager;

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the manager the first time it is needed.
     */
    public void ensureManager(Context context) throws RemoteException {
        // Makes a plain local manager, unlike the SDK, which gets its manager from its ads
        // service.
        if (manager == null) {
            manager = new Manager();
        }
    }

    /**
     * Finishes start-up: the callback given to the manager, if any, is told at once.
     */
    public void initializeOnCallingThread(Context context) {
        synchronized (stateLock) {
            initializing = false;
            initialized = true;
        }
        if (manager != null && manager.initializationCallback != null) {
            manager.initializationCallback.onInitialized();
        }
    }

    /**
     * Holds what start-up reports to.
     */
    public static final class Manager {
        public InitializationCallback initializationCallback;
        public AdapterCreatorHolder adapterCreator = new AdapterCreatorHolder();

        public void setInitializationCallback(InitializationCallback callback) throws RemoteException {
            initializationCallback = callback;
        }

        public void setAdapterCreator(Object creator) throws RemoteException {
            adapterCreator.creator = creator;
        }
    }

    public static final class AdapterCreatorHolder {
        public Object creator;
    }
}
