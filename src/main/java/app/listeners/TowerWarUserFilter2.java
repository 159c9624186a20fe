/*
 * Matches a model against the captured string. Kind 0 compares the nickname on a BattleFieldModel,
 * kind 1 the guild name on a living TowerWarUserModel, and every other kind the nickname on a
 * TowerWarUserModel.
 */
package app.listeners;

import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.model.TowerWarUserModel;

import app.util.ItemMatcher;

/**
 * Tests a model against the captured value: by nickname, or (kind 1)
 * by guild name for users that are still alive.
 */
public final class TowerWarUserFilter2 implements ItemMatcher {
	public final int kind;
	public final String nickname;

	public TowerWarUserFilter2(String nickname, int kind) {
		this.kind = kind;
		this.nickname = nickname;
	}

	@Override
	public boolean matches(Object obj) {
		switch (kind) {
			case 0: {
				final String str = nickname;
				final BattleFieldModel outerNickModel = (BattleFieldModel) obj;
				return outerNickModel.getNickname().equals(str);
			}
			case 1: {
				// For kind 1 the nickname field holds a guild name.
				final String guildName = this.nickname;
				final TowerWarUserModel e = (TowerWarUserModel) obj;
				// A user at 0 HP or below fails even when the guild matches.
				return e.getGuildName().equals(guildName) && e.getHpNow() > 0;
			}
			default: {
				final String str = nickname;
				final TowerWarUserModel outerNickModel3 = (TowerWarUserModel) obj;
				return outerNickModel3.getNickname().equals(str);
			}
		}
	}
}
