// Stand-in for an internal piece of Firebase Common (the app object and its data-collection setting) under the obfuscated name the first-commit code calls. Not the real library.
package b8;

/**
 * Publishes events to subscribers of the app.
 */
public interface c_2 {
}
