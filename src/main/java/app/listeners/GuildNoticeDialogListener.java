/*
 * Dialog button listener that sends the typed guild notice to the server. The which argument is
 * not checked, so whichever button this is attached to triggers it. If the input is non-empty, a
 * map holding the player's guild name and the notice is posted through updateGuildNotice on the io
 * scheduler. The reply is delivered on the main thread to GuildNameCallback along with the notice
 * text; empty input sends nothing.
 */
package app.listeners;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;


import java.util.HashMap;

public final class GuildNoticeDialogListener implements DialogInterface.OnClickListener {

    public final MyGuildActivity guildActivity;
    public final EditText noticeInput;

    public GuildNoticeDialogListener(final MyGuildActivity guildActivity, final EditText noticeInput) {
        this.guildActivity = guildActivity;
        this.noticeInput = noticeInput;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final MyGuildActivity activity = guildActivity;
        final EditText input = noticeInput;
        final Editable text = input.getText();
        final String notice = text.toString();
        // TextUtils.isEmpty only rejects a zero-length string, so input made only of spaces such
        // as "  " still passes and is sent.
        if (!TextUtils.isEmpty(notice)) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("guildName", PlayerState.instance.guildName);
            params.put("notice", notice);
            final Single observable =
                    MyApplication.getApiService().updateGuildNotice(params).subscribeOn(Schedulers.io());
            final Scheduler scheduler = AndroidSchedulers.mainThread();
            final SingleObserveOn mapped =
                    new SingleObserveOn<>(observable, scheduler);
            // The callback receives the same notice string that was sent, alongside the server
            // reply.
            final GuildNameCallback callback = new GuildNameCallback(activity, notice);
            mapped.subscribe(callback);
        }
    }
}
