// Stand-in for firebase-components' Provider under the name the first-commit code calls. Not the real library.
package app.provider;

/**
 * Gives the provided service.
 */
public interface ProviderHandle {

    Object get();
}
