/*
 * Predicate over tower war users. Kind 0 matches members of the named guild whose HP is above 0,
 * and any other kind matches the user with exactly that nickname.
 */
package app.listeners;

import app.util.ItemMatcher;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

public final class TowerWarGuildFilter implements ItemMatcher {
    public final int kind;
    public final String name;

    @Override
    public final boolean matches(Object element) {
        TowerWarUserModel user;
        switch (kind) {
            case 0:
                String guildName = name;
                 user = (TowerWarUserModel) element;
                // Both comparisons are case-sensitive, and a user whose guild name is null makes
                // this call throw.
                return user.getGuildName().equals(guildName) && user.getHpNow() > 0;
            default:
                String nickname = name;
                 user = (TowerWarUserModel) element;
                int def = WorldBossActivity.ZERO_VALUE;
                return user.getNickname().equals(nickname);
        }

    }

    /**
     * Takes the name before the kind; the one field serves as either a guild name or a nickname.
     */
    public TowerWarGuildFilter(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }
}
