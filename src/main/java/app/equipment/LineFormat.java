package app.equipment;

import app.base.GameActivity;

public final class LineFormat {
    /**
     * Ends a description line: appends the string resource and the suffix to line, adds the
     * finished line to out, and returns a new builder for the next line.
     */
    public static StringBuilder appendLine(GameActivity activity, int resId, StringBuilder line, String suffix, StringBuilder out) {
        line.append(activity.getApplicationContext().getString(resId));
        line.append(suffix);
        // out gets the finished line; line is not cleared, so the caller must continue with the
        // returned builder.
        out.append(line.toString());
        return new StringBuilder();
    }
}
