package app.push;

import android.content.Intent;

import java.util.concurrent.Executor;

/**
 * A service that handles each intent on its own executor; its binder reaches it through a
 * ServiceHandle.
 */
public abstract class MessagingService {
    public final Executor executor;

    protected MessagingService(Executor executor) {
        this.executor = executor;
    }

    public abstract void handleIntent(Intent intent);

    public final class ServiceHandle implements IntentBinder.IntentCallback {
        /**
         * Reaches the enclosing service, so each handle belongs to exactly one MessagingService.
         */
        public final MessagingService outer = MessagingService.this;
    }
}
