/*
 * One handler object serves several callback interfaces, picking its behavior from the
 * constructor's kind value and casting the shared target to whatever that behavior expects.
 * onResult ends a world boss screen with a ban notice, accept shows an error, onPreferenceChange
 * stores a chat setting, onSuccess forwards a session token, and matches filters shop products or
 * raid entries. Only accept and matches read kind, so each instance must be built with the target
 * type that its caller's method casts to.
 */
package app.core;

import io.reactivex.functions.Consumer;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.Preference;

import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.SettingsActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.WorldBossListActivity;
import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.util.SocketClient;

import java.io.Serializable;
import java.util.List;

import app.util.Callback;
import app.util.ItemMatcher;
import app.listeners.MessageHelper;
import app.listeners.ShopFragment2;
import app.model.SessionResponse;
import com.android.billingclient.api.ProductDetails;
import app.purchase.PurchaseRepository;
import app.purchase.PurchaseResultCallback;
import com.google.android.gms.tasks.OnSuccessListener;


public final class ActionHandler
    implements OnSuccessListener,
               Consumer,
               Preference.OnPreferenceChangeListener,
               ItemMatcher,
               Callback {

    public final int kind;
    /**
     * If its runtime type does not fit the method that gets called, that method fails with a
     * ClassCastException at its first cast.
     */
    public final Object target;

    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object data) {

        WorldBossActivity activity =
            (WorldBossActivity) target;

        List list =
            (List) data;

        int zeroValue =
            WorldBossActivity.ZERO_VALUE;

        SocketClient socketClient =
            WorldBossListActivity.socketClient;

        // Code 104 is sent through the activity's packet writer and the shared socket client
        // before the ban toast is shown and the activity finishes.
        MessageHelper.setProgressAndNotify(
            activity.packetWriter,
            104,
            socketClient
        );

        Toast.makeText(
            activity,
            "You have been banned!",
            Toast.LENGTH_SHORT
        ).show();

        activity.finish();
    }

    @Override
    public final void accept(Object value) {

        switch (kind) {

            case 2: {

                MainActivity activity =
                    (MainActivity) target;

                // The value must be a Throwable, and its message is shown as the toast text.
                Throwable error =
                    (Throwable) value;

                boolean ready =
                    MainActivity.ready;

                activity.getClass();

                Toast.makeText(
                    activity,
                    error.getMessage(),
                    Toast.LENGTH_SHORT
                ).show();
                break;
            }

            // Every kind other than 2 lands here, so the target must then be a GuildListActivity,
            // which is also closed after the error toast.
            default: {

                GuildListActivity activity =
                    (GuildListActivity) target;

                Throwable error =
                    (Throwable) value;

                Toast.makeText(
                    activity,
                    error.getMessage(),
                    Toast.LENGTH_SHORT
                ).show();

                activity.finish();
            }
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object arg) {

        SettingsActivity.SettingsFragment fragment =
            (SettingsActivity.SettingsFragment) target;

        int defaultStep =
            SettingsActivity.SettingsFragment.defaultStep;

        fragment.getClass();

        // Unboxing needs a non-null Boolean; a null or other value throws before anything is
        // stored.
        boolean value =
            (Boolean) arg;

        Context context =
            fragment.requireContext();

        // The switch state is stored under "chat_transparent" in the default preferences file
        // for this context.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
               .edit()
               .putBoolean(
                   "chat_transparent",
                   value
               )
               .apply();
        // Returning true lets the preference framework accept the change, in addition to the
        // explicit write under chat_transparent above.
        return true;
    }

    @Override
    public final void onSuccess(Object data) {

        // Kind is ignored here. SecondaryBillingRepository.query builds this handler with kind 0
        // and its result callback as target, so that target must be both a ResultTarget and a
        // PurchaseResultCallback.
        PurchaseRepository.ResultTarget resultTarget =
            (PurchaseRepository.ResultTarget) target;

        SessionResponse session =
            (SessionResponse) data;

        String token =
            session.token;

        ((PurchaseResultCallback) resultTarget).deliver(token);
    }

    @Override
    public final boolean matches(Object item) {

        switch (kind) {

            // Only a product whose ID equals this one fixed string matches; every other product
            // returns false.
            case 4: {

                ShopFragment2 fragment =
                    (ShopFragment2) target;

                ProductDetails record =
                    (ProductDetails) item;

                TextView progressView =
                    ShopFragment2.progressView;

                fragment.getClass();

                return record.getProductId().equals(
                    "com.telvero.colosseum2r.gem1"
                );
            }

            // The target is the wanted party name. Only the target is trimmed, so " Alpha "
            // matches a model named "Alpha", but a model named "Alpha " matches neither.
            default: {

                String partyName =
                    (String) target;

                RaidListModel model =
                    (RaidListModel) item;

                SocketClient socketClient =
                    WorldBossListActivity.socketClient;

                return model.getPartyName()
                            .equals(partyName.trim());
            }
        }
    }
}
