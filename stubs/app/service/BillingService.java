// Stand-in for a Firebase interop token source (connect, then ask for the token as a Task), under the name the first-commit code calls. Not the real library.
package app.service;

import com.google.android.gms.tasks.Task;

public interface BillingService {

    /**
     * Starts listening for token changes.
     */
    void connect();

    /**
     * The current token.
     */
    Task api();
}
