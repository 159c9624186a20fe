/*
 * Click listener whose kind selects one of two actions. Kind 0 hides the tapped achievement button
 * and sends a claim request for achievement 9, handling the reply on the main thread. Any other
 * kind handles a tap on a raid battlefield row. That tap can offer to ban a participant and,
 * during an active battle, sends a throttled attack packet over the raid socket. The owner and
 * view fields must have the types the kind expects.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BattleFieldAdapter;
import app.adapter.DialogClickListener;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle2.PlayerState;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.RaidListActivity;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

public final class ButtonClickListener3 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object view;

    @Override
    public final void onClick(View clicked) {
        switch (this.kind) {
            case 0:
                AchievementFragment fragment = (AchievementFragment)this.owner;
                View button = (Button)this.view;
                int codeNone = AchievementFragment.CODE_NONE;
                // Value 4 is View.INVISIBLE, so the button keeps its space but cannot be tapped
                // again to send a second claim.
                button.setVisibility(4);
                Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 9).subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                // The request runs on the io scheduler, and its result reaches an
                // ApiResponseCallback for the fragment on the Android main thread.
                new SingleObserveOn<>(request, mainScheduler).subscribe(new ApiResponseCallback(fragment));
                break;
            default:
                BattleFieldAdapter adapter = (BattleFieldAdapter)this.owner;
                RecyclerView.ViewHolder holder = (BattleFieldAdapter.BattleFieldHolder)this.view;

                // Everything below runs inside a try whose catch drops any exception, so a failing
                // cast, lookup or send ends the tap silently.
                try {
                    // A position of -1 (RecyclerView.NO_POSITION) means the row is detached or
                    // being rebound, and such taps are ignored.
                    if (holder.getAdapterPosition() >= 0) {
                        GameActivity current = GameActivity.instance;
                        // Acts only when the current game activity is a raid; taps anywhere else
                        // do nothing.
                        if (current instanceof RaidActivity) {
                            RaidActivity activity = (RaidActivity) current;
                            // The ban dialog appears only before the battle is ready and while the
                            // raid is flagged defeated. Confirming passes the chosen model to
                            // DialogClickListener kind 0.
                            if (!activity.isBattleReady && activity.isDefeated) {
                                BattleFieldModel model = adapter.battleFields.get(holder.getAdapterPosition());
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                String type = activity.getString(R.string.ban) + " : "+ model.getNickname();

                                builder.setTitle(type);
                                builder.setMessage(R.string.are_you_sure);
                                builder.setPositiveButton(R.string.ok, new DialogClickListener(0, activity, model));
                                builder.setNegativeButton(R.string.cancel, null);
                                builder.show();
                            }

                            // Every condition must hold, including at least 200 ms since the last
                            // accepted tap. With a last tap at 1000 ms, a tap at 1150 is dropped
                            // and one at 1200 is sent.
                            if (activity.isBattleReady
                                    && !activity.isBattleOver && !activity.isPaused
                                    && !activity.isEnded && activity.lastBossClickTime + 200L <= System.currentTimeMillis()) {

                                activity.lastBossClickTime = System.currentTimeMillis();
                                SocketClient client = RaidListActivity.socketClient;
                                PacketWriter packet = activity.battleRequest;
                                // Writes 8 into the activity's shared battleRequest writer, then
                                // sends its bytes through the raid list's static socket client.
                                packet.writeInt(8);
                                client.sendBytes(packet.toByteArray());
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
        }
    }

    public ButtonClickListener3(int kind, Object owner, Object view) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }
}
