/*
 * Handles each ranking page after the first. On status 200 it appends the rows to the adapter's
 * existing list, advances the activity's pageIndex and hides the progress indicator. A 204 leaves
 * everything as it is, and other codes or errors close the activity.
 */
package com.telvero.colosseum2;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.widget.Toast;

import app.adapter.RankingAdapter;

import com.telvero.colosseum2.model.RankModel;
import com.telvero.colosseum2.util.MyApplication;



import java.util.List;


public final class RankingPageCallback implements SingleObserver<Response<List<RankModel>>>{

    public final RankingScrollListener listener;

    public RankingPageCallback(final RankingScrollListener listener){
        this.listener = listener;
    }

    @Override
    public void onSuccess(final Response<List<RankModel>> response) {

        switch(response.code()){

            case 200:

                listener.activity.pageIndex++; // next use

                // The cast relies on MineRankingActivity having set a RankingAdapter from the
                // first page.
                RankingAdapter adapter = (RankingAdapter) listener.recyclerView.getAdapter();
                List<RankModel> list = adapter.rankings;
                // An empty 200 page still advances pageIndex but inserts nothing.
                if(response.body().size()>0){
                    for (int i = 0; i < response.body().size(); i++) {
                        list.add(response.body().get(i));
                    }
                    // Start is the new size minus the rows added; e.g. 20 existing rows plus 10
                    // gives 30, so 10 rows are inserted from position 20.
                    adapter.notifyItemRangeInserted(list.size()-response.body().size(), response.body().size());
                }

                listener.activity.setProgressVisible(false);

                break;

            case 204:
                /**
                 * SUCCESS AND NO CONTENTS.
                 */
                break;

            default:
                listener.activity.finish();
                Toast.makeText(listener.activity, "" + response.code(), Toast.LENGTH_SHORT).show();
                break;

        }

    }

    @Override
    public void onSubscribe(final Disposable d) {
        MyApplication.getMessageBuffer().add(d);
    }

    @Override
    public void onError(final Throwable error) {
        listener.activity.finish();
        Toast.makeText(listener.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
