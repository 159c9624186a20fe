/*
 * Handles a tap on a row of the live battlefield list. Taps are ignored when the holder has no
 * adapter position or the current GameActivity is not a BattleFieldActivity. The adapter's lock
 * and clicking flag let one tap be processed at a time. A row whose model is flagged as macro
 * pushes 0 into the adapter's emitter and shows a dialog; any other row may send a packet holding
 * 2 and the target's nickname over the activity's socket, subject to time gates.
 */
package app.adapter;

import io.reactivex.internal.operators.observable.ObservableCreate;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.base.GameActivity;
import app.base.PacketWriter;
import io.reactivex.ObservableEmitter;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.util.SocketClient;

public final class BattleFieldClickListener implements View.OnClickListener {
    public final BattleFieldLiveAdapter adapter;
    public final BattleFieldLiveAdapter.BattleFieldLiveHolder holder;
    public final ViewGroup parent;

    public BattleFieldClickListener(BattleFieldLiveAdapter adapter, BattleFieldLiveAdapter.BattleFieldLiveHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) while the row is removed or awaiting layout,
        // and this check keeps the list lookup below in range.
        if (holder.getAdapterPosition() >= 0 && GameActivity.instance instanceof BattleFieldActivity) {
            // Only the test-and-set of the flag is locked; the flag is cleared outside the lock
            // once handling ends, on both branches.
            synchronized (adapter.lock) {
                if (adapter.clicking) {
                    return;
                }
                adapter.clicking = true;
            }
            BattleFieldModel model = adapter.battleFields.get(holder.getAdapterPosition());
            if (model.isMacro()) {
                // entries flagged as bots notify the observer and show a warning instead of attacking
                ObservableEmitter emitter = adapter.emitter;
                Integer zero = 0;
                emitter.onNext(zero);
                // Cleared before the dialog is built, so the dialog staying open does not block
                // the next tap.
                adapter.clicking = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
                builder.setTitle("BOT");
                builder.setMessage(R.string.bot_click);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            } else {
                // Three gates apply: no run-away pending on the activity, at least 300 ms since
                // the last accepted send, and more than 1000 ms since the entry was created.
                // Example: with lastClickTime 10000, a tap at 10250 is refused and a tap at 10300
                // passes.
                if (!adapter.activity.runAwayPending && adapter.lastClickTime + 300L <= System.currentTimeMillis()
                        && model.getCreatedTime() + 1000L < System.currentTimeMillis()) {
                    // Stamped before sending, so a second tap within 300 ms is refused even while
                    // this send is still under way.
                    adapter.lastClickTime = System.currentTimeMillis();
                    BattleFieldActivity activity = adapter.activity;
                    SocketClient client = activity.connection;
                    PacketWriter packet = activity.packetWriter;
                    packet.writeInt(2);
                    packet.writeString(model.getNickname());
                    client.sendBytes(packet.toByteArray());
                }
                // Cleared whether or not a packet was sent, so a refused tap does not lock out
                // later ones.
                adapter.clicking = false;
            }
        }
    }
}
