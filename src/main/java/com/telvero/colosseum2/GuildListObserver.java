/*
 * Receives the result of one guild-list request for the screen reached through owner.outer. The
 * subscription is added to the application's shared message buffer. On success the progress
 * indicator is hidden before the HTTP status picks the outcome: 200 binds the returned list, 204
 * shows a toast, and any other status or an error shows a toast and goes back.
 */
package com.telvero.colosseum2;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.widget.Toast;

import app.adapter.GuildListAdapter;

import com.telvero.colosseum2.util.MyApplication;



import java.util.List;


public final class GuildListObserver implements SingleObserver {
    public final GuildListActivity.Owner owner;
    public GuildListObserver(GuildListActivity.Owner owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public void onSuccess(Object o) {
        Response res = (Response) o;
        owner.outer.setProgressVisible(false);
        if (res.code() == 200) {
            owner.outer.recyclerView.setAdapter(new GuildListAdapter((List) res.body()));
        } else if (res.code() == 204) {
            Toast.makeText(owner.outer, "not found", Toast.LENGTH_SHORT).show();
        } else {
            // Any other status is shown as a bare number before the screen is left.
            Toast.makeText(owner.outer, "" + res.code(), Toast.LENGTH_SHORT).show();
            owner.outer.onBackPressed();
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(owner.outer, e.getMessage(), Toast.LENGTH_SHORT).show();
        owner.outer.onBackPressed();
    }
}
