/*
 * Serves as both the dialog's button handler and the success consumer of the rename request.
 * onClick checks the typed name, keeps it in the nickname field and subscribes. accept reads that
 * same field once the reply arrives on the main thread.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.GameUtils;
import app.battle2.PlayerState;
import app.common.ResponseParser;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Renames the player's character from the settings screen for 200 gems: checks the typed name as
 * character creation does, asks the server, and on 204 takes the new name and the price.
 */
public final class NicknameDialogListener implements DialogInterface.OnClickListener, Consumer {
    public final Fragment fragment;
    public final EditText input;
    public String nickname;

    public NicknameDialogListener(Fragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = fragment.requireContext();
        // Kept in a field because accept reads it later, when the answer arrives; a second click
        // before then replaces it.
        nickname = input.getText().toString().trim();
        // Length is checked after trimming, so " a " becomes "a" (length 1) and only shows a
        // toast, with no request sent.
        if (nickname.length() < 2) {
            Toast.makeText(context, R.string.type_valid_nickname, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!GameUtils.isValidName(nickname)) {
            Toast.makeText(context, R.string.you_cant_use_nickname, Toast.LENGTH_SHORT).show();
            return;
        }
        // The server gets the email and both the current and requested names; the local nickname
        // stays unchanged until a 204 comes back.
        HashMap<String, String> map = new HashMap<>();
        map.put("email", PlayerState.instance.email);
        map.put("oldNickname", PlayerState.instance.nickname);
        map.put("nickname", nickname);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where accept shows toasts and updates PlayerState.
        Single source = new SingleObserveOn<>(MyApplication.getApiService().changeNickname(map).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
        // This object takes the response; ResponseParser(2) takes any error.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(this, new ResponseParser(2));
        source.subscribe(observer);
        // Registered in the application's message buffer with the other pending requests.
        MyApplication.getMessageBuffer().add(observer);
    }

    /** The server's answer: 204 renamed, 409 the name is taken, anything else shows its code. */
    @Override
    public final void accept(Object obj) {
        Response response = (Response) obj;
        Context context = fragment.requireContext();
        if (response.code() == 204) {
            PlayerState.instance.nickname = nickname;
            // The price comes off the local count, e.g. 350 gems becomes 150.
            PlayerState.instance.setGem(PlayerState.instance.getGemCount() - 200);
            Toast.makeText(context, "ok", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 409) {
            Toast.makeText(context, R.string.already_exist_nickname, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
        }
    }
}
