/*
 * Receives the result of a guild notice update: the subscription is handed to the app's message
 * buffer, and the outcome is either shown in noticeText or toasted.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.widget.Toast;

import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.util.MyApplication;


public final class GuildNameCallback implements SingleObserver
{
    public final MyGuildActivity activity;
    /**
     * Text written into noticeText on success.
     */
    public final String guildName;

    public GuildNameCallback(MyGuildActivity activity, String guildName) {
        this.activity = activity;
        this.guildName = guildName;
    }

    @Override
    public void onSubscribe(Disposable d) {
        MyApplication.getMessageBuffer().add(d);
    }

    @Override
    public void onSuccess(Object d) {
        Response response = (Response) d;
        // 204 means the notice was saved
        if (response.code() != 204) {
            // Any other status, for example 400, is toasted as its bare number.
            Toast.makeText(activity, "" + response.code(), 0).show();
        } else {
            activity.noticeText.setText(guildName);
        }
    }

    @Override
    public void onError(Throwable th) {
        // Failures toast only the throwable's message and leave noticeText unchanged.
        Toast.makeText(activity, th.getMessage(), 0).show();
    }

}
