/*
 * Bundles unrelated callbacks behind one int variant chosen at construction: an item or value
 * predicate, an Rx mapping function, a tab titler for three tabs, and an installer-name extractor.
 * matches and apply branch on the variant, while onConfigureTab and extract ignore it.
 */
package app.signal;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import retrofit2.Response;
import app.listeners.MultiActionCallback;

import android.content.Context;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.BattleFieldModel;

import java.util.concurrent.atomic.AtomicInteger;

import app.equipment.Item;

public final class RankingTabHelper implements com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor<Context>, app.util.ItemMatcher, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, Function {
    // Selects which behaviour this instance performs
    public final int variant;

    public RankingTabHelper(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean matches(Object o) {
        // Variant 1 accepts the Integer 12, variant 2 a BattleFieldModel that is not macro, and
        // variants 3 and 7 a null Item. Every other variant needs a non-null Item with id 90.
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
                    Flowable source = (Flowable) o;
                    // A new counter is created on each apply call, so each wrapped Flowable gets
                    // its own count, which only its flatMap callback sees.
                    AtomicInteger counter = new AtomicInteger();
                    return source.flatMap(new MultiActionCallback(1, counter));
                }
            default:
                {
                    Response response = (Response) o;
                    // Only a 204 (No Content) response is accepted
                    if (response.code() != 204) {
                        // The exception message is the bare status code, so a 200 response throws
                        // RuntimeException("200") even though it is a success status.
                        throw new RuntimeException(response.code() + "");
                    }
                    return response;
                }
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        int textResId;
        if (i == 0) {
            textResId = R.string.arena;
        }
        else if (i == 1) {
            textResId = R.string.ranking_level;
        }
        else {
            // Positions past 2 return without setting text, so the tab keeps whatever title it
            // already had.
            if (i != 2) {
                return;
            }
            textResId = R.string.ranking_stage;
        }

        // setText(int) throws IllegalArgumentException when the tab is not attached to a TabLayout.
        tab.setText(textResId);

    }

    @Override
    public final String extract(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Spaces and slashes become underscores, so "my store/x" becomes "my_store_x"; a null
        // installer name yields "".
        return installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
    }

}
