package com.telvero.colosseum2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RankingAdapter;
import app.base.GameActivity;
import app.battle2.PlayerState;
import app.listeners.WorldBoss2ClickListener;

import schedulers.IoScheduler;

import com.telvero.colosseum2.model.RankModel;
import com.telvero.colosseum2.util.MyApplication;

import disposables.Disposable;

import rxandroid.Schedulers;

import reactive.ResponseCallback;

import java.util.List;

import http.ApiResponse;

import single.ObserveOnSingle;

public class MineRankingActivity extends GameActivity {

    public static final int ZERO = 0;

    public int pageIndex = ZERO;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_ranking);

        if(PlayerState.instance==null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new WorldBoss2ClickListener(this, ZERO));

        setProgressVisible(true);

        final RecyclerView v = findViewById(R.id.rv);

        new ObserveOnSingle<>(MyApplication.getApiService().getMineRanking(pageIndex)
                .subscribeOn(IoScheduler.instance), Schedulers.mainThread())
                .subscribe(new ResponseCallback<ApiResponse<List<RankModel>>>() {

                    @Override
                    public void onSuccess(final ApiResponse<List<RankModel>> response) {

                        switch(response.status.code){

                            case 200:
                                pageIndex++; // next use
                                v.setAdapter(new RankingAdapter(response.body));
                                setProgressVisible(false);
                                break;

                            case 204:
                                /**
                                 * SUCCESS AND NO CONTENTS.
                                 */
                                break;

                            default:
                                finish();
                                Toast.makeText(MineRankingActivity.this, "" + response.status.code, Toast.LENGTH_SHORT).show();
                                break;

                        }

                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                        MyApplication.getDisposables().add(d);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        finish();
                        Toast.makeText(MineRankingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                });

        v.h(new RankingScrollListener(this,v));

    }

}
