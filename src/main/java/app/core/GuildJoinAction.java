/*
 * Three unrelated callbacks share the two untyped fields, each casting them to its own types.
 * onHit draws the player's damage in the arena. accept turns a guild lookup response into either a
 * move to the guild battle screen or an error. onProvided is set up by
 * SecondaryBillingRepository.init with a billing builder and a purchase callback, and attaches a
 * PurchaseResultDispatcher to the purchase service.
 */
package app.core;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.GuildPvpActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.model.GuildModel;

import java.util.concurrent.ExecutorService;

import app.base.GameActivity;
import app.battle2.GuildStats;
import app.util.DamageListener;
import app.provider.ProviderHandle;
import app.provider.ServiceProvider;
import app.purchase.PurchaseRepository;
import app.purchaseservice.PurchaseService;


public final class GuildJoinAction
    implements
        ServiceProvider.ProviderCallback,
        DamageListener,
        Consumer {

    public final Object activity;
    public final Object extra;

    public GuildJoinAction(
        Object a,
        Object b) {

        this.activity = a;
        this.extra = b;
    }

    @Override
    public final void onHit(
        Integer damage,
        Boolean isCritical,
        Object eventSource) {

        Arena2Activity arena =
            (Arena2Activity) activity;

        ConstraintLayout root =
            (ConstraintLayout) extra;

        MotionEvent motionEvent =
            (MotionEvent) eventSource;

        int roundId =
            Arena2Activity.ROUND_ID;

        // The damage number is drawn in white, anchored to the R.id.myhp view inside the given
        // layout, and the HP display is refreshed afterwards.
        arena.showDamageText(
            String.valueOf(damage),
            isCritical,
            root,
            R.id.myhp,
            "#ffffff"
        );

        arena.refreshHp();
    }

    @Override
    public final void accept(Object responseObj) {

        GuildListActivity guildList =
            (GuildListActivity) activity;

        GuildListModel guild =
            (GuildListModel) extra;

        Response<GuildModel> response =
            (Response<GuildModel>) responseObj;

        okhttp3.Response status =
            response.raw();

        // Only exactly 200 counts as success; any other code, including other 2xx codes, takes the
        // error branch.
        if (status.code() == 200) {

            guildList.setProgressVisible(false);

            // Any exception from building the stats, naming the guild or starting GuildPvpActivity
            // is swallowed, which leaves the progress indicator hidden and the list screen open.
            try {

                GuildStats.buildFromGuild(
                    (GuildModel) response.body()
                );

                // The name comes from the list entry the user picked, not from the response body,
                // and is set only after buildFromGuild has run.
                GuildStats.instance.guildName =
                    guild.getName();

                GameActivity.instance.startActivity(
                    new Intent(
                        GameActivity.instance,
                        GuildPvpActivity.class
                    )
                );

            } catch (Exception e) {
                // ignored
            }

        } else {

            // Concatenating with an empty string turns a null body into the text "null" rather
            // than throwing.
            Toast.makeText(
                guildList,
                "" + response.body(),
                Toast.LENGTH_SHORT
            ).show();

            guildList.finish();
        }
    }

    @Override
    public final void onProvided(ProviderHandle handle) {

        ExecutorService executor =
            (ExecutorService) activity;

        PurchaseRepository.PurchaseCallback callback =
            (PurchaseRepository.PurchaseCallback) extra;

        PurchaseService service =
            (PurchaseService) handle.get();

        // Each result that reaches this listener is queued on the executor as a kind 0
        // TaskRunnable, which passes the result's record to the callback.
        service.setListener(
            new PurchaseResultDispatcher(
                executor,
                callback
            )
        );
    }
}
