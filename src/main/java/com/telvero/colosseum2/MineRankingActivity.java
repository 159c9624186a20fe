/*
 * Lists mine rankings a page at a time in a RecyclerView. onCreate fetches page pageIndex,
 * starting at 0, and on status 200 installs a RankingAdapter and advances the index.
 * RankingScrollListener then loads later pages with the same index, which RankingPageCallback also
 * advances. The progress indicator is shown before each request and hidden only on 200.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.SingleObserver;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RankingAdapter;
import app.base.GameActivity;
import app.battle2.PlayerState;
import app.listeners.WorldBoss2ClickListener;


import com.telvero.colosseum2.model.RankModel;
import com.telvero.colosseum2.util.MyApplication;




import java.util.List;



public class MineRankingActivity extends GameActivity {

    public static final int ZERO = 0;

    /**
     * Next page to request; advanced only after a 200 response, here or in RankingPageCallback.
     */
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
        // Navigation handler gets this activity and mode ZERO.
        toolbar.setNavigationOnClickListener(new WorldBoss2ClickListener(this, ZERO));

        // Stays visible unless the first page returns 200.
        setProgressVisible(true);

        final RecyclerView v = findViewById(R.id.rv);

        new SingleObserveOn<>(MyApplication.getApiService().getMineRanking(pageIndex)
                .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<RankModel>>>() {

                    @Override
                    public void onSuccess(final Response<List<RankModel>> response) {

                        switch(response.code()){

                            case 200:
                                // Moves to the following page only once this one has loaded.
                                pageIndex++; // next use
                                v.setAdapter(new RankingAdapter(response.body()));
                                setProgressVisible(false);
                                break;

                            // 204 sets no adapter and leaves the progress indicator showing.
                            case 204:
                                /**
                                 * SUCCESS AND NO CONTENTS.
                                 */
                                break;

                            default:
                                // Any other status closes the screen and shows the code as a
                                // toast.
                                finish();
                                Toast.makeText(MineRankingActivity.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                                break;

                        }

                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                        MyApplication.getMessageBuffer().add(d);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        finish();
                        Toast.makeText(MineRankingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                });

        // Added after the first request, so scrolling only fetches pages at the index that request
        // left.
        v.addOnScrollListener(new RankingScrollListener(this,v));

    }

}
