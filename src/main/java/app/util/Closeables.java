package app.util;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    private Closeables() {
    }

    /** Closes the resource, ignoring a null one and any failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            // Only IOException is swallowed; a RuntimeException thrown by close still propagates.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
