/*
 * Decides from a cached entry's token, issue time and lifetime whether the entry counts as fresh,
 * by comparing its expiry with the current time plus one hour. It also holds a KeyValueStore and a
 * static slot for a shared instance.
 */
package app.expiry;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import keyvalue.KeyValueStore;
import storage.CachedEntry;

public final class CacheExpiry {
    public static final Pattern tokenPattern = Pattern.compile("\\AA[\\w-]{38}\\z");
    
    public static final long expirySeconds = TimeUnit.HOURS.toSeconds(1L);
    public static CacheExpiry instance;
    
    public final KeyValueStore store;
    
    public CacheExpiry(final KeyValueStore store) {
        super();
        this.store = store;
    }
    
    // True when the entry has no token or the token runs out within expirySeconds from now.
    public final boolean isFresh(final CachedEntry entry) {
        if (TextUtils.isEmpty(entry.token)) return true;
        // Both values are in seconds. For example, issued at 1000 with a lifetime of 3600 it
        // expires at 4600, so the method returns true once the current second passes 1000.
        final long expiration = entry.lifetimeSeconds + entry.issuedAtSeconds;
        return expiration < (expirySeconds + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));}
}
