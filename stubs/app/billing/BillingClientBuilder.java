// Stand-in under the name the first-commit code calls for the executor a token provider delivers its changes on. Not the real library.
package app.billing;

import java.util.concurrent.ExecutorService;

/**
 * The executor token changes are delivered on.
 */
public interface BillingClientBuilder extends ExecutorService {
}
