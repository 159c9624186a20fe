/*
 * Collects mode-driven helpers for shop and event code in one class. matches tests an integer or
 * an item id, the one-argument accept turns a shop response into a dialog, apply checks whether a
 * query returned rows, and readJson hands parsing to JsonParser. The mode is fixed at construction
 * and only matches reads it.
 */
package app.dialog;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import retrofit2.Response;
import app.base.GameActivity;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.listeners.AchievementFragment;
import app.listeners.ShopFragment;
import app.listeners.ShopFragment2;
import app.shop.JsonParser;

import android.app.AlertDialog;
import android.database.Cursor;
import android.util.JsonReader;

import com.telvero.colosseum2.R;

import java.io.IOException;

public final class TypeFilter implements EventStore.Function, JsonParser.ValueReader, events.EventSource.Options.Listener, app.util.ItemMatcher, Consumer, BiConsumer {
    public final int mode;

    public TypeFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean matches(Object object) {
        int currentMode = this.mode;
        boolean result = true;
        switch (currentMode) {
            case 3:
                int codeNone = AchievementFragment.CODE_NONE;
                // Mode 3 matches only the integer 5.
                result = ((Integer) object).intValue() != 5 ? false : true;
                break;
            default:
                // Other modes match only non-null items with id 70 or 71. The null check is
                // evaluated first, so getId is never called on null.
                if (object == null || ((Item) object).getId() != 70L && ((Item) object).getId() != 71L) {
                    result = false;
                }
                break;
        }
        return result;
    }

    @Override
    public final void accept(Object object) {
        Response response = (Response) object;
        AlertDialog.Builder dialog;
        // The value 8 is View.GONE. The progress view is hidden before either dialog opens.
        ShopFragment2.progressView.setVisibility(8);
        // Only status 204 counts as success: it shows the no-ad notice and sets isOnline. Any
        // other status, 200 included, shows an error dialog titled with the code.
        if (response.code() != 204) {
            dialog = new AlertDialog.Builder(GameActivity.instance)
                    .setTitle("ERROR " + response.code())
                    .setMessage("help@support.example 메일 주세요.")
                    .setPositiveButton(R.string.ok, null);
            dialog.show();
        } else {
            dialog = new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2).setMessage("No ad").setPositiveButton(R.string.ok, null);
            dialog.show();
            PlayerState.instance.isOnline = true;
        }
    }

    @Override
    public final void accept(Object object, Object error) {
        Response response = (Response) object;
        Throwable throwable = (Throwable) error;
        int shopFlag = ShopFragment.SHOP_FLAG;
    }

    @Override
    public final Object apply(Object object) {
        // True when the query returned at least one row; the cursor position is left unchanged.
        return Boolean.valueOf(((Cursor) object).getCount() > 0);
    }

    /**
     * Passes the reader straight to JsonParser.parse, so any IOException it raises reaches the
     * caller.
     */
    @Override
    public final Object readJson(JsonReader reader) throws IOException {
        JsonReader jsonReader = reader;
        return JsonParser.parse(jsonReader);
    }
}
