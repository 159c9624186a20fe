// Stand-in for an internal piece of Firebase Installations (its token cache) under the name the first-commit code calls. Not the real library.
package keyvalue;

/**
 * Where installation entries are kept.
 */
public interface KeyValueStore {
}
