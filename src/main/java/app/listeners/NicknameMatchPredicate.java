/*
 * Matches a model whose nickname equals the captured string. Kind 0 expects a BattleFieldModel and
 * every other kind a TowerWarUserModel; kinds 1, 2 and the default run the same test.
 */
package app.listeners;

import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.model.TowerWarUserModel;

import app.util.ItemMatcher;

/**
 * Tests if an object's nickname matches the captured value.
 */
public final class NicknameMatchPredicate implements ItemMatcher {
	public final int kind;
	public final String nickname;

	public NicknameMatchPredicate(String nickname, int kind) {
		this.kind = kind;
		this.nickname = nickname;
	}

	@Override
	public boolean matches(Object obj) {
		switch (kind) {
			case 0: {
				final String str = nickname;
				final BattleFieldModel outerUserModel = (BattleFieldModel) obj;
				// equals is called on the model's nickname, so a model with a null nickname
				// throws, while a null captured nickname simply fails to match.
				return outerUserModel.getNickname().equals(str);
			}
			case 1: {
				final String str = nickname;
				final TowerWarUserModel outerUserModel = (TowerWarUserModel) obj;
				return outerUserModel.getNickname().equals(str);
			}
			case 2: {
				final String str = nickname;
				final TowerWarUserModel u = (TowerWarUserModel) obj;
				return u.getNickname().equals(str);
			}
			default: {
				final String str = nickname;
				final TowerWarUserModel u2 = (TowerWarUserModel) obj;
				return u2.getNickname().equals(str);
			}
		}
	}
}
