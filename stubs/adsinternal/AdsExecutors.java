// Stand-in for Google Mobile Ads' executors, under the name the first-commit code calls. Not the real library.
package adsinternal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdsExecutors {

    public static final Executor background = Executors.newSingleThreadExecutor();
    public static final Executor pool = Executors.newCachedThreadPool();

    private AdsExecutors() {
    }
}
