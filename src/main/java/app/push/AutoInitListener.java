package app.push;

import app.events.AutoInitEvent;
import app.events.AutoInitObserver;

import com.google.firebase.messaging.FirebaseMessaging;

public final class AutoInitListener implements AutoInitObserver {
    public final FirebaseMessaging.a_2 owner;

    @Override
    public final void onSyncRequest(AutoInitEvent autoInitEvent) {
        FirebaseMessaging.a_2 autoInit = this.owner;
        Boolean bool;
        // Read under the lock so the explicit setting and the fallback are taken together; d() is
        // called only after the lock is released.
        synchronized (autoInit) {
            autoInit.a();
            bool = autoInit.c;
            // Without an explicit setting, fall back to the app-wide default.
            bool = bool != null ? bool : Boolean.valueOf(autoInit.this$0.a.j());
        }
        // Only a true setting, explicit or default, leads to d().
        if (bool.booleanValue()) {
            FirebaseMessaging firebaseMessaging = autoInit.this$0;
            com.google.firebase.messaging.a_2 shared = FirebaseMessaging.n;
            firebaseMessaging.d();
        }
    }

    public AutoInitListener(FirebaseMessaging.a_2 autoInit) {
        this.owner = autoInit;
    }
}
