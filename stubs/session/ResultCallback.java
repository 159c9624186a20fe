// Stand-in for a Google Mobile Ads class under the name the first-commit code calls; no ad service is rebuilt: the stand-in serves its own plain ads (session.SessionResult). Not the real library.
package session;

/**
 * Told when a full-screen ad has loaded; onLogin gets the ad (a SessionResult).
 */
public abstract class ResultCallback extends h3.b_2 {

    public abstract void onLogin(Object ad);

    @Override
    public final void g(Object ad) {
        onLogin(ad);
    }
}
