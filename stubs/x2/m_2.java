// Stand-in for a Google Mobile Ads class under the obfuscated name the first-commit code calls; no ad service is rebuilt: the stand-in serves its own plain ads (session.SessionResult). Not the real library.
package x2;

/**
 * Told when the player has earned the reward of a watched ad (OnUserEarnedRewardListener).
 */
public interface m_2 {

    void b();
}
