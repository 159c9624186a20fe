package app.util;

/**
 * Told of each hit in a Battle: the damage (-1 for a miss), whether it was critical, and the touch
 * event that caused it (null for the opponent's blows).
 */
public interface DamageListener {

    /**
     * Check damage against -1 before showing it as an amount.
     */
    void onHit(Integer damage, Boolean critical, Object event);
}
