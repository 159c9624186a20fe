// Stand-in for a Google Mobile Ads class under the obfuscated name the first-commit code calls; no ad service is rebuilt: the stand-in serves its own plain ads (session.SessionResult). Not the real library.
package x2;

/**
 * An ad request (AdRequest); a_2 builds one.
 */
public final class e_2 {

    public final a_2 builder;

    public e_2(a_2 builder) {
        this.builder = builder;
    }

    public static final class a_2 {
    }
}
