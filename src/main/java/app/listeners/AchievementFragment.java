/*
 * Builds the achievement screen by inflating its layout and wiring sixteen buttons (five level
 * tiers, ten boss tiers, one arena) to their own click listeners, each given this fragment and its
 * button. It then requests the current player's achievements on the IO scheduler.
 * LevelButtonsUpdater receives the result on the main thread with all sixteen buttons, and
 * SuccessCallback receives any failure. The listeners and the updater hold the same Button
 * instances, so a listener's change to a button and the updater's change land on the same view.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.battle2.PlayerState;
import app.callbacks.SuccessCallback;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public class AchievementFragment extends Fragment
{
    public static final int CODE_NONE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing true would add it to the container a second time.
        View view = inflater.inflate(R.layout.fragment_achievement1, container, false);
        Button level50 = view.findViewById(R.id.btn_level_50);
        Button level100 = view.findViewById(R.id.btn_level_100);
        Button level150 = view.findViewById(R.id.btn_level_150);
        Button level200 = view.findViewById(R.id.btn_level_200);
        Button level300 = view.findViewById(R.id.btn_level_300);
        Button boss1 = view.findViewById(R.id.btn_boss_1);
        Button boss2 = view.findViewById(R.id.btn_boss_2);
        Button boss3 = view.findViewById(R.id.btn_boss_3);
        Button boss4 = view.findViewById(R.id.btn_boss_4);
        Button boss5 = view.findViewById(R.id.btn_boss_5);
        Button boss6 = view.findViewById(R.id.btn_boss_6);
        Button boss7 = view.findViewById(R.id.btn_boss_7);
        Button boss8 = view.findViewById(R.id.btn_boss_8);
        Button boss9 = view.findViewById(R.id.btn_boss_9);
        Button boss10 = view.findViewById(R.id.btn_boss_10);
        Button arena1 = view.findViewById(R.id.btn_arena_1);

        // Listeners that take a trailing 0 use it to choose their branch;
        // MultiActionClickListener2, for example, treats kind 0 as an achievement claim with an
        // AchievementFragment owner.
        level50.setOnClickListener(new ButtonClickListener(this, level50, 0));
        level100.setOnClickListener(new ClaimRewardListener2(this, level100));
        level150.setOnClickListener(new HideButtonClickListener2(this, level150));
        level200.setOnClickListener(new HideButtonRequestListener(this, level200));
        level300.setOnClickListener(new HideButtonRequest4Listener(this, level300));
        boss1.setOnClickListener(new Purchase5ButtonListener(this, boss1));
        boss2.setOnClickListener(new Purchase6ButtonListener(this, boss2));
        boss3.setOnClickListener(new ClaimRewardListener(this, boss3));
        boss4.setOnClickListener(new ClaimRewardClickListener(this, boss4));
        // ButtonClickListener3 takes its selector as the first argument, not the last.
        boss5.setOnClickListener(new ButtonClickListener3(0, this, boss5));
        boss6.setOnClickListener(new MultiActionClickListener2(this, boss6, 0));
        boss7.setOnClickListener(new ButtonClickListener4(this, boss7, 0));
        boss8.setOnClickListener(new StageDialogClickListener(this, boss8, 0));
        boss9.setOnClickListener(new StageClickListener(this, boss9, 0));
        boss10.setOnClickListener(new ButtonClickListener5(this, boss10, 0));
        // The arena button's listener takes no selector.
        arena1.setOnClickListener(new FetchButtonClickListener(this, arena1));

        // The request runs on the IO scheduler and delivers its results on the main thread.
        new SingleObserveOn<>(MyApplication.getApiService()
            .getAchievements(PlayerState.instance.nickname) // nickname
            .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(new LevelButtonsUpdater(this, level50, level100, level150, level200, level300, boss1, boss2, boss3, boss4, boss5, boss6, boss7, boss8, boss9, boss10, arena1), new SuccessCallback(1, this)));

        // The view is returned while the request may still be in flight, so the buttons show the
        // layout's defaults until the response reaches the updater.
        return view;
    }
}
