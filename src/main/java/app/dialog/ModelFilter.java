package app.dialog;

import app.util.ItemMatcher;

import com.telvero.colosseum2.model.BattleFieldModel;

/**
 * Matches a raid member who is down (HP below 1), the ones a revive brings back.
 */
public final class ModelFilter implements ItemMatcher {
    public final int kind;

    public ModelFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        // Every kind uses the same test: an HP of 0 or below counts as down.
        return ((BattleFieldModel) element).getHpNow() < 1;
    }
}
