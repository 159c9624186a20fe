/*
 * Matcher whose mode chooses the test. Mode 0 keeps tower war users of the guild named by key
 * whose HP is still above zero. Any other mode keeps non-null items whose id equals key parsed as
 * an integer.
 */
package app.listeners;

import com.telvero.colosseum2.model.TowerWarUserModel;
import app.equipment.Item;
import app.util.ItemMatcher;

public final class GuildMemberFilter implements ItemMatcher
{
    public final String key;
    public final int mode;

    public GuildMemberFilter(String key, int mode)
    {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public boolean matches(Object arg)
    {
        switch (mode)
        {
            case 0:
            {
                final String keyObj = this.key;
                TowerWarUserModel tower = (TowerWarUserModel) arg;
                return tower.getGuildName().equals(keyObj)
                    && tower.getHpNow() > 0;
            }

        }
        final String keyObj = this.key;
        Item reward = (Item) arg;
        // parseInt throws NumberFormatException when key is not numeric, e.g. a guild name passed
        // with a non-zero mode.
        return reward != null && reward.getId() == Integer.parseInt(keyObj);

    }
}
