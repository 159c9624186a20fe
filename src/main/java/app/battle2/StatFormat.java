package app.battle2;

import com.telvero.colosseum2.util.MyApplication;

public final class StatFormat {
    /**
     * The starting form of a kept stat: the session key followed by the given digits, the form the
     * getters split.
     */
    public static String appendValue(StringBuilder sb, String value) {
        sb.append(MyApplication.getSessionKey());
        sb.append(value);
        return sb.toString();
    }
}
