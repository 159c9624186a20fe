package app.listeners;

import android.widget.Toast;

import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.util.MyApplication;

import app.api.ApiResponse;
import app.rx.Disposable;
import app.rx.ResponseCallback;

public final class GuildNameCallback implements ResponseCallback
{
    public final MyGuildActivity activity;
    public final String guildName;

    public GuildNameCallback(MyGuildActivity activity, String guildName) {
        this.activity = activity;
        this.guildName = guildName;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Keeping the subscription lets the app dispose it later.
        MyApplication.getMessageBuffer().add(d);
    }

    @Override
    public void onResponse(Object d) {
        ApiResponse response = (ApiResponse) d;
        // 204 means the guild name was accepted
        if (response.rawResponse.code != 204) {
            Toast.makeText(activity, "" + response.rawResponse.code, 0).show();
        } else {
            activity.guildNameText.setText(guildName);
        }
    }

    @Override
    public void onError(Throwable th) {
        Toast.makeText(activity, th.getMessage(), 0).show();
    }

}
