/*
 * Accepts files whose names start with ".ae", ignoring the directory argument.
 */
package app.adapters;

import java.io.File;
import java.io.FilenameFilter;

public final class AeFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File directory, String file) {
        return file.startsWith(".ae");
    }
}
