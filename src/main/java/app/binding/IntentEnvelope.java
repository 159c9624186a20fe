package app.binding;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

/**
 * An intent handed to the messaging service through its binder, with the future that is completed
 * once the service has finished with it.
 */
public final class IntentEnvelope {
    public final Intent intent;
    /**
     * Completed with no value once the service is done; each envelope has its own future.
     */
    public final CompletableFuture<Void> pending = new CompletableFuture<>();

    public IntentEnvelope(Intent intent) {
        this.intent = intent;
    }
}
