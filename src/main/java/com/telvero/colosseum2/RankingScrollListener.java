package com.telvero.colosseum2;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.util.MyApplication;

import schedulers.IoScheduler;

import rxandroid.Schedulers;

import single.ObserveOnSingle;

public final class RankingScrollListener extends RecyclerView.OnScrollListener {

    public final MineRankingActivity activity;
    public final RecyclerView recyclerView;

    public RankingScrollListener(final MineRankingActivity activity, final RecyclerView rv){
        this.activity = activity;
        this.recyclerView = rv;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (!recyclerView.canScrollVertically(1)) {

            if (activity.progressShown == false) {

                activity.setProgressVisible(true);

                new ObserveOnSingle<>(MyApplication.getApiService().getMineRanking(activity.pageIndex)
                        .subscribeOn(IoScheduler.instance), Schedulers.mainThread())
                        .subscribe(new RankingPageCallback(RankingScrollListener.this));

            }

        }

    }

}
