/*
 * Predicate over tower war users. Kind 0 matches members of the named guild whose HP is below 1,
 * the opposite HP test to TowerWarGuildFilter kind 0. Any other kind matches the user with exactly
 * that nickname.
 */
package app.listeners;

import app.util.ItemMatcher;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

public final class TowerWarUserFilter implements ItemMatcher {
    public final int kind;
    public final String name;

    @Override
    public final boolean matches(Object element) {
        switch (kind) {
            case 0:
                String guildName = name;
                TowerWarUserModel guildUser = (TowerWarUserModel) element;
                // A guild member with HP 0 or a negative value matches, and one with HP 1 does
                // not.
                return guildUser.getGuildName().equals(guildName) && guildUser.getHpNow() < 1;
            default:
                String nickname = name;
                TowerWarUserModel user = (TowerWarUserModel) element;
                int def = WorldBoss2MainActivity.DEFAULT_DUNGEON;
                // The nickname match is exact and case-sensitive.
                return user.getNickname().equals(nickname);
        }
    }

    public TowerWarUserFilter(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }
}
