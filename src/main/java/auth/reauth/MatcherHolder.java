/*
 * Holds one regex Matcher, rejecting null at construction through getClass().
 */
package auth.reauth;

import java.util.regex.Matcher;

public final class MatcherHolder {

    public final Matcher matcher;

    public MatcherHolder(Matcher matcher) {
        matcher.getClass();
        this.matcher = matcher;
    }
}
