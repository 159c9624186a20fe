// Stand-in for an internal piece of Firebase Common (the app object and its data-collection setting) under the obfuscated name the first-commit code calls. Not the real library.
package j8;

import android.content.Context;

/**
 * The stored data-collection setting of one app.
 */
public final class a_2 {

    public final Context context;
    public final String persistenceKey;
    public final b8.c_2 publisher;

    public a_2(Context context, String persistenceKey, b8.c_2 publisher) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.publisher = publisher;
    }
}
