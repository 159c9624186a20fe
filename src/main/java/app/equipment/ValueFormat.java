/*
 * Writes the session-key-prefixed text that SocketableItem stores and later splits to read its
 * stats, appends a string resource and a value to a builder, and maps the source codes 1 and 2 to
 * names.
 */
package app.equipment;

import app.base.GameActivity;

import com.telvero.colosseum2.util.MyApplication;

public final class ValueFormat {
    public static String appendValue(StringBuilder sb, long value) {
        sb.append(MyApplication.getSessionKey());
        sb.append(value);
        return sb.toString();
    }

    public static void appendResource(GameActivity activity, int i, StringBuilder sb1, String val) {
        sb1.append(activity.getApplicationContext().getString(i));
        sb1.append(val);
    }

    public static String sourceName(int source) {
        if (source == 1)
            return "User";
        if (source == 2)
            return "Server";
        // Any other code returns the text "null", not a null reference.
        return "null";
    }

}
