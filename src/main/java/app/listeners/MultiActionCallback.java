/*
 * Bundles several callbacks, each reading the single target object as the type its caller passed.
 * apply maps each error to either a delay or a final error, the shape used for retrying. accept
 * reports errors for signup (mode 2) or a guild screen (other modes). call resets a boss fight
 * after the player dies. onResult starts a lobby cooldown (mode 3) or reveals a world-boss pattern
 * (other modes). The mode field matters only in accept and onResult.
 */
package app.listeners;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import android.os.Handler;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.BaseStats;
import app.battle2.Monster;
import app.battle2.PlayerState;
import app.util.Callback;
import app.callback.DefeatCallback;
import com.telvero.colosseum2.BossActivity;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SignupActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;


import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiActionCallback
    implements DefeatCallback, Function, Consumer, Callback
{

    public MultiActionCallback(int i, Object obj)
    {
        mode = i;
        target = obj;
    }

    public final Object apply(Object obj)
    {
        AtomicInteger atomicinteger = (AtomicInteger)target;
        Throwable throwable = (Throwable)obj;
        // retry until the fourth failure, then pass the error on
        if (atomicinteger.getAndIncrement() >= 4)
        {
            return Flowable.error(throwable);
        } else
        {
            return Flowable.timer(1, TimeUnit.SECONDS);
        }
    }

    public final void accept(Object obj)
    {
        switch (mode)
        {
        case 2:
            GameActivity gameactivity = (SignupActivity)target;
            Throwable throwable = (Throwable)obj;
            // The progress indicator is hidden before the message, so the form can be used again.
            gameactivity.setProgressVisible(false);
            Toast.makeText(gameactivity, throwable.getMessage(), 0).show();
            return;

        default:
            MyGuildActivity myguildactivity = (MyGuildActivity)target;
            Toast.makeText(myguildactivity, ((Throwable)obj).getMessage(), 0).show();
            // After the error, the guild screen leaves through its normal back handling.
            myguildactivity.onBackPressed();
            return;
        }
    }

    public final void call()
    {
        BossActivity bossactivity = (BossActivity)target;
        // The monster is reset and the player's HP restored to its maximum first. The fight flag
        // is then cleared and the potion layout shown, so updateStatus redraws from the new
        // values.
        Monster.current.init(true);
        BaseStats basestats = PlayerState.instance;
        basestats.setHpNow(basestats.getHpMax());
        PlayerState.instance.gainExp(0L);
        Toast.makeText(bossactivity, (new StringBuilder()).append(bossactivity.getString(R.string.you_died)).append(bossactivity.getString(R.string.reset_exp)).toString(), 0).show();
        bossactivity.fightInProgress = false;
        bossactivity.potionLayout.setVisibility(0);
        bossactivity.updateStatus();
    }

    public final void onResult(Object obj)
    {
        switch (mode)
        {
        case 3:
            WorldBoss2LobbyActivity worldboss2lobbyactivity = (WorldBoss2LobbyActivity)target;
            List list = (List)obj;
            // Index 1 of the result list holds the cooldown given to LobbyCooldownTimer. The timer
            // is stored on the activity so it can be reached later.
            int cooldown = ((Integer)list.get(1)).intValue();
            (worldboss2lobbyactivity.respawnTimer = new LobbyCooldownTimer(worldboss2lobbyactivity, cooldown)).start();
            return;

        default:
            WorldBoss2MainActivity worldboss2mainactivity = (WorldBoss2MainActivity)target;
            List list1 = (List)obj;
            Toast.makeText(worldboss2mainactivity, worldboss2mainactivity.getString(R.string.mamon_pattern, new Object[] {
                (Integer)list1.get(1)
            }), 0).show();
            worldboss2mainactivity.mamonButton.setImageResource(R.drawable.worldboss2_mamon2);
            // nextInt(2) picks 0 or 1 and stores it as the selected slot; 0 shows two slot buttons
            // and 1 shows three.
            if ((worldboss2mainactivity.selectedSlot = worldboss2mainactivity.random.nextInt(2)) == 0)
            {
                worldboss2mainactivity.slot1Button.setVisibility(0);
                worldboss2mainactivity.slot2Button.setVisibility(0);
            } else
            {
                worldboss2mainactivity.slot1Button.setVisibility(0);
                worldboss2mainactivity.slot2Button.setVisibility(0);
                worldboss2mainactivity.slot3Button.setVisibility(0);
            }
            (new Handler()).postDelayed(new MultiStepRunnable(worldboss2mainactivity, 1), 10000L);
            return;
        }
    }

    public final int mode;
    public final Object target;
}
