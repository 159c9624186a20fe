/*
 * Requests the next ranking page when the list cannot scroll further down and no progress
 * indicator is showing. The indicator is set visible first, so later scroll events skip this while
 * the request is open. Results go to RankingPageCallback.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.util.MyApplication;




public final class RankingScrollListener extends RecyclerView.OnScrollListener {

    public final MineRankingActivity activity;
    public final RecyclerView recyclerView;

    public RankingScrollListener(final MineRankingActivity activity, final RecyclerView rv){
        this.activity = activity;
        this.recyclerView = rv;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Direction 1 checks downward scrolling, so false means the list is at its bottom.
        if (!recyclerView.canScrollVertically(1)) {

            if (activity.progressShown == false) {

                activity.setProgressVisible(true);

                new SingleObserveOn<>(MyApplication.getApiService().getMineRanking(activity.pageIndex)
                        .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                        .subscribe(new RankingPageCallback(RankingScrollListener.this));

            }

        }

    }

}
