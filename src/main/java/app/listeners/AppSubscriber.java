/*
 * Receives a loaded result, stores it as the app-wide MyApplication.userSession, then calls c on
 * it with a new ResultResetHandler.
 */
package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

public final class AppSubscriber extends h3.b_2 {
    @Override
    public final void g(Object result) {
        o3.a_2 loaded = (o3.a_2) result;
        MyApplication.userSession = loaded;
        loaded.c(new ResultResetHandler());
    }
}
