/*
 * Loads the next ranking page when the list is scrolled to its bottom. On each scroll event it
 * checks that the list cannot move further down, that no request is in flight (the progress bar
 * serves as that flag) and that the fragment's page is at most 9. It then shows the bar and
 * requests fragment.page of the chosen type, and RankingPageCallback appends the result.
 */
package app.listeners;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Response;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.model.RankModel;
import com.telvero.colosseum2.util.MyApplication;


import java.util.List;

public final class RankingScrollListener extends RecyclerView.OnScrollListener {

    public final RankingFragment fragment;
    public final ProgressBar progressBar;
    public final String type;
    public final RecyclerView recyclerView;

    public RankingScrollListener(final RankingFragment fragment, final ProgressBar progressBar,
                                 final String type, final RecyclerView recyclerView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.type = type;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrolled(final RecyclerView rv, final int dx, final int dy) {
        // canScrollVertically(1) is false once the last row is fully in view, which can stay true
        // across several onScrolled calls in a row.
        if (!rv.canScrollVertically(1)) {
            // A visible bar marks a pending request; it is hidden again only on a successful
            // reply, so repeated scroll events do not send the same page twice.
            if (progressBar.getVisibility() != View.VISIBLE) {
                // Pages 0 through 9 are fetched, ten in all; once page reaches 10, scrolling loads
                // nothing more.
                if (fragment.page > 9) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                // As in RankingFragment, a type other than "pvp", "level" or "stage" leaves
                // rankFetch null.
                Single<Response<List<RankModel>>> rankFetch = null;
                if (type.equals("pvp")) {
                    rankFetch = MyApplication.getApiService().getPvpRanking(fragment.page);
                } else if (type.equals("level")) {
                    rankFetch = MyApplication.getApiService().getLevelRanking(fragment.page);
                } else if (type.equals("stage")) {
                    rankFetch = MyApplication.getApiService().getStageRanking(fragment.page);
                }
                final Single observable =
                        rankFetch.subscribeOn(Schedulers.io());
                final Scheduler scheduler = AndroidSchedulers.mainThread();
                final SingleObserveOn mapped =
                        new SingleObserveOn<>(observable, scheduler);
                final RankingPageCallback callback = new RankingPageCallback(this);
                mapped.subscribe(callback);
            }
        }
    }
}
