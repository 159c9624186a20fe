/*
 * Static text helpers: appendResource adds a string resource and extra text to one builder, copies
 * the result into a second builder and returns a new empty builder, while operationName turns the
 * codes 1 to 4 into names.
 */
package app.equipment;

import app.base.GameActivity;

public final class SyncTypeNames {
    public static StringBuilder appendResource(GameActivity activity, int resId, StringBuilder sb1, String infoString, StringBuilder sb2) {
        sb1.append(activity.getApplicationContext().getString(resId));
        sb1.append(infoString);
        sb2.append(sb1.toString());
        return new StringBuilder();
    }

    public static String operationName(int op) {
        if (op == 1)
            return "Overwrite";
        if (op == 2)
            return "Merge";
        if (op == 3)
            return "AckUserWrite";
        if (op == 4)
            return "ListenComplete";
        // Any other code returns the four-letter text "null", not a null reference.
        return "null";
    }


}
