/*
 * Matches a list entry whose nickname equals the given one. Kinds 0 and 1 read BattleFieldModel
 * entries, and every other kind reads TowerWarUserModel entries.
 */
package app.listeners;

import app.util.ItemMatcher;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.model.TowerWarUserModel;

public final class NicknameFilter implements ItemMatcher {
    public final int kind;
    public final String nickname;
    public NicknameFilter(String nickname, int kind) {
        this.kind = kind;
        this.nickname = nickname;
    }

    @Override
    public final boolean matches(Object item) {
        switch (kind) {
            // equals is called on the entry's nickname, so a null filter nickname matches nothing.
            case 0: return ((BattleFieldModel)item).getNickname().equals(nickname);
            case 1:
                BattleFieldModel model = (BattleFieldModel) item;
                return model.getNickname().equals(nickname);
            default: return ((TowerWarUserModel)item).getNickname().equals(nickname);
        }
    }
}
