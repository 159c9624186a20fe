package app.signal;

import app.listeners.MultiActionCallback;

import android.content.Context;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.BattleFieldModel;

import java.util.concurrent.atomic.AtomicInteger;

import app.equipment.Item;

public final class RankingTabHelper implements n8.f_2.a_2, h2.d_2, com.google.android.material.tabs.e_2.b_2, k9.d_2 {
    // Selects which behaviour this instance performs
    public final int variant;

    public RankingTabHelper(int variant) {
        this.variant = variant;
    }

    /**
     * As with the casts per variant, o must match its variant's type; variants 3 and 7 match only
     * null items.
     */
    @Override
    public final boolean a(Object o) {
        switch (variant) {
            case 1:
                {
                    Integer integer = (Integer) o;
                    return integer.intValue() == 12;
                }
            case 2:
                {
                    BattleFieldModel model = (BattleFieldModel) o;
                    return !model.isMacro();
                }
            case 3:
            case 7:
                {
                    Item item = (Item) o;
                    return item == null;
                }
            // Covers every unlisted variant, including 5, which otherwise serves apply.
            default:
                {
                    Item item = (Item) o;
                    return item != null && item.getId() == 90L;
                }
        }
    }

    @Override
    public final Object apply(Object o) {
        switch (variant) {
            case 5:
                {
                    h9.d_2 source = (h9.d_2) o;
                    AtomicInteger counter = new AtomicInteger();
                    return source.f(new MultiActionCallback(1, counter));
                }
            // Every variant except 5 lands here and expects a qb.d0_2.
            default:
                {
                    qb.d0_2 response = (qb.d0_2) o;
                    // Only a 204 (No Content) response is accepted
                    if (response.a.x != 204) {
                        // The message is the bare status code, e.g. "200" for a normal success.
                        throw new RuntimeException(response.a.x + "");
                    }
                    return response;
                }
        }
    }

    /**
     * Positions 0 to 2 map to arena, level and stage titles; any other position leaves the tab
     * unchanged.
     */
    @Override
    public final void b(TabLayout.f_2 tab, int i) {
        int textResId;
        if (i == 0) {
            textResId = R.string.arena;
        }
        else if (i == 1) {
            textResId = R.string.ranking_level;
        }
        else {
            if (i != 2) {
                return;
            }
            textResId = R.string.ranking_stage;
        }

        View view = tab.g;
        // The tab's view supplies resources, so a detached tab cannot be labelled.
        if (view == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tab.a(view.getResources().getText(textResId));

    }

    @Override
    public final String c(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name, such as for a sideloaded install, yields an empty string.
        return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
    }

}
