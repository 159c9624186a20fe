/*
 * Applies a nickname change once the server answers. On status 204 the trimmed nickname is stored
 * on PlayerState.instance and the charm bonus is set from the lucky bonus. A 409 shows the
 * already-exists message, any other status shows its number, and an error shows its message, each
 * as a toast on GameActivity.instance.
 */
package com.telvero.colosseum2;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.widget.Toast;

import app.base.GameActivity;

import com.telvero.colosseum2.util.MyApplication;




import app.battle2.PlayerState;

public final class NicknameObserver implements SingleObserver {
    public final String nickname;
    public NicknameObserver(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public void onSuccess(Object o) {
        Response res = (Response) o;
        if (res.code() == 204) {
            PlayerState.instance.nickname = nickname.trim();
            // For example, a lucky bonus of 500 sets the charm bonus to 300.
            PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 200);
        } else if (res.code() == 409) {
            Toast.makeText(GameActivity.instance, R.string.already_exist_nickname, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(GameActivity.instance, "" + res.code(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(GameActivity.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
