/*
 * Serves both as a tab title strategy for a TabLayoutMediator and as an item predicate, with mode
 * choosing the predicate rule.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvero.colosseum2.R;

import app.util.ItemMatcher;
import app.equipment.Item;

public final class AchievementTabHelper implements TabLayoutMediator.TabConfigurationStrategy,ItemMatcher {
    public final int mode;

    public AchievementTabHelper(int mode){
        this.mode = mode;
    }

    @Override
    public boolean matches(Object obj) {

        switch (mode)
        {
            // Mode 1 matches empty slots: only a null item passes.
            case 1:
            {
                Item item = (Item) obj;
                return item == null;
            }
            // Every other mode matches a non-null Item whose id is 2; obj must be an Item or null,
            // or the cast throws.
            default:
            {
                Item item = (Item) obj;
                return item != null && item.getId() == 2L;
            }
        }


    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Position 0 gets the achievements title, and every later position gets the generic title.
        int titleId = position == 0 ? R.string.achievements : R.string.title;
        View tabView = tab.parent;
        // The text is resolved through the parent TabLayout's resources, so a detached tab is
        // rejected.
        if (tabView == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tab.setText(tabView.getResources().getText(titleId));
    }
}
