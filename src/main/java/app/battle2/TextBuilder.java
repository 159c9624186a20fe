package app.battle2;

import com.telvero.colosseum2.util.MyApplication;

public final class TextBuilder {
    /**
     * The starting form of a kept value: the session key followed by the given digits, the same
     * form ValueFormat.appendValue writes and the getters split.
     */
    public static String appendText(StringBuilder sb, String value) {
        sb.append(MyApplication.getSessionKey());
        sb.append(value);
        // Returns everything in sb, so text already in the builder comes before the session key.
        return sb.toString();
    }

    public static String concat(String text, long value) {
        return text + value;
    }
}
