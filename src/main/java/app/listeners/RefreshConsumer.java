/*
 * Acts as a matcher chosen by type and as a consumer that saves the character. Type 0 matches the
 * guild list entry named after the player's guild, and any other type matches items with id 2.
 * accept ignores its argument and submits the character only when PlayerState is marked dirty.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import com.telvero.colosseum2.model.GuildListModel;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.util.ItemMatcher;
import app.filter.Filter;

public final class RefreshConsumer implements Filter, ItemMatcher, Consumer {
    public final int type;

    public RefreshConsumer(int type) {
        this.type = type;
    }

    @Override
    public boolean matches(Object item) {
        switch (type) {
            case 0: {
                GuildListModel model = (GuildListModel) item;
                // With no guild, guildName is null and no model matches.
                return model.getName().equals(PlayerState.instance.guildName);
            }
            default: {
                Item s = (Item) item;

                boolean flag = s != null && s.getId() == 2L;
                return flag;
            }
        }
    }

    @Override
    public void accept(Object ignored) {
        PlayerState playerState = PlayerState.instance;
        // Submitting only dirty state keeps each event from triggering a save.
        if (playerState.isDirty) playerState.submitCharacter(null, null);
    }
}
