// Stand-in for a Google Mobile Ads class under the obfuscated name the first-commit code calls; no ad service is rebuilt: the stand-in serves its own plain ads (session.SessionResult). Not the real library.
package h3;

/**
 * Told when a rewarded ad has loaded (RewardedAdLoadCallback); g gets the ad.
 */
public abstract class b_2 {

    public void g(Object ad) {
    }
}
