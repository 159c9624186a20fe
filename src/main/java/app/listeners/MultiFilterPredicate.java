/*
 * Acts as an ItemMatcher whose test depends on kind, and also as an RxJava error consumer. Kind 0
 * matches an arena entry whose nickname equals the player's. Kind 1 matches an item with id 9, and
 * every other kind an equipped socketable item with an id from 200 to 299.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import com.telvero.colosseum2.model.ArenaModel;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.util.ItemMatcher;

/**
 * Filters without captured state; the kind selects which test runs.
 * Also serves as an error consumer that ignores the error.
 */
public final class MultiFilterPredicate implements ItemMatcher, Consumer {
	public final int kind;

	public MultiFilterPredicate(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean matches(Object obj) {
		switch (this.kind) {
			case 0: {
				final ArenaModel filteredArenaModel = (ArenaModel) obj;
				// Neither obj nor its nickname is checked for null here, so either being null
				// throws NullPointerException.
				return filteredArenaModel.getNickname().equals(PlayerState.instance.nickname);
			}
			case 1: {
				final Item foundItem = (Item) obj;
				// Only kind 1 accepts a null element, returning false for it.
				return foundItem != null && foundItem.getId() == 9L;
			}
			default: {
				final Item foundItem = (Item) obj;
				if ((foundItem instanceof SocketableItem)) {
					SocketableItem socketable = (SocketableItem) foundItem;
					// The range is half-open: id 200 matches and id 300 does not.
					if (socketable.getId() >= 200L && socketable.getId() < 300L && socketable.equipped) {
						return true;
					}
				}
				return false;
			}
		}
	}

	@Override
	public void accept(Object error) {
		// errors are ignored
	}
}
