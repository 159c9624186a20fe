// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package auth.reauth;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Turns Analytics events into breadcrumbs for its registered handlers. */
public final class ae implements u6.b_2, v6.b_2 {

    public final List<v6.a_2> handlers = new ArrayList<>();

    @Override
    public void b(v6.a_2 handler) {
        handlers.add(handler);
    }

    @Override
    public void a(String name, Bundle params) {
        for (v6.a_2 handler : handlers) {
            handler.a(name + " " + params);
        }
    }
}
