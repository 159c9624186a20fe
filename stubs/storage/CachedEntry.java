// Stand-in for an internal piece of Firebase Installations (its token cache) under the name the first-commit code calls. Not the real library.
package storage;

/**
 * One cached auth token: the token, when it was issued and how long it lives, in seconds.
 */
public final class CachedEntry {

    public final String token;
    public final long issuedAtSeconds;
    public final long lifetimeSeconds;

    public CachedEntry(String token, long issuedAtSeconds, long lifetimeSeconds) {
        this.token = token;
        this.issuedAtSeconds = issuedAtSeconds;
        this.lifetimeSeconds = lifetimeSeconds;
    }
}
