/*
 * The int variant, fixed at construction, chooses which test matches applies, and extract reports
 * the app's target SDK version as text. Each branch casts its input to the type it expects, so the
 * wrong type throws ClassCastException.
 */
package app.signal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.equipment.Item;

import com.telvero.colosseum2.model.TitleModel2;

public final class CheckPredicate implements com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor<Context>, app.util.ItemMatcher {
    // Selects which check this instance performs
    public final int variant;

    public CheckPredicate(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean matches(Object o) {
        // Variant 1 needs a non-null Integer equal to 0, variant 2 a TitleModel2 with code 101,
        // and variant 3 an Item with id 9. Variants 4 and 5 need a null Item, and any other
        // variant, 0 included, an Item with id 71.
        switch (variant) {
            case 1:
                {
                    Integer integer = (Integer) o;
                    return integer.intValue() == 0;
                }
            case 2:
                {
                    TitleModel2 model = (TitleModel2) o;
                    return model.getCode() == 101;
                }
            case 3:
                {
                    Item item = (Item) o;
                    return item != null && item.getId() == 9L;
                }
            case 4:
            case 5:
                {
                    Item item = (Item) o;
                    return item == null;
                }
            default:
                {
                    Item item = (Item) o;
                    return item != null && item.getId() == 71L;
                }
        }
    }

    @Override
    public final String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A null ApplicationInfo yields "" instead of failing; a targetSdkVersion of 33 yields
        // "33".
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }
}
