package app.push;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import com.google.firebase.messaging.FirebaseMessaging;

public final class AutoInitListener implements EventHandler {
    public final FirebaseMessaging owner;

    @Override
    public final void handle(Event autoInitEvent) {
        FirebaseMessaging firebaseMessaging = this.owner;
        Boolean bool;
        // The explicit setting, or without one the app-wide default.
        bool = firebaseMessaging.isAutoInitEnabled();
        // Only a true setting leads to a sync: a token fetch, which refreshes the token when needed.
        if (bool.booleanValue()) {
            firebaseMessaging.getToken();
        }
    }

    public AutoInitListener(FirebaseMessaging autoInit) {
        this.owner = autoInit;
    }
}
