package app.battle2;

/**
 * Holds the time boss. Its stage (1 to 4) follows the player's level band, and the boss itself is
 * a Monster of that stage.
 */
public final class BossManager {
    public static Monster current;

    /**
     * Each call replaces current with a new Monster; init is not called here.
     */
    public static void setStage(int stage) {
        current = new Monster();
        current.setStage(stage);
    }
}
