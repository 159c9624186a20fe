/*
 * Receives each later ranking page requested by RankingScrollListener. A 200 reply advances the
 * fragment's page counter, hides the spinner and appends the rows to the existing RankingAdapter's
 * list, notifying only the inserted range. A non-200 status or a failure closes the ranking
 * activity after a toast or an error dialog.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telvero.colosseum2.model.RankModel;
import com.telvero.colosseum2.util.MyApplication;

import app.adapter.RankingAdapter;

import errors.ErrorDialogs;

import java.util.List;

public final class RankingPageCallback implements SingleObserver {

    public final RankingScrollListener scrollListener;

    public RankingPageCallback(final RankingScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onSuccess(final Object obj) {
        final Response<List<RankModel>> response = (Response<List<RankModel>>) obj;
        // A bad status is toasted as its bare number, as in RankingFragment, and no page is
        // counted.
        if (response.code() != 200) {
            final Context context = scrollListener.fragment.requireContext();
            int status = response.code();
            String message = "";
            message += (status + "");
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            scrollListener.fragment.getActivity().finish();
            return;
        }

        // The counter advances even for an empty page, so the next scroll asks for the page after
        // it; hiding the spinner lets the scroll listener fetch again, since it skips fetching
        // while the spinner is visible.
        final RankingScrollListener listener = scrollListener;
        listener.fragment.page++;
        listener.progressBar.setVisibility(View.GONE);
        final RankingAdapter adapter = (RankingAdapter) listener.recyclerView.getAdapter();
        final List<RankModel> rankings = adapter.rankings;
        // An empty body adds no rows and sends no notification.
        if (response.body().size() > 0) {
            int i = 0;
            while (true) {
                if (i >= response.body().size()) {
                    break;
                }
                rankings.add(response.body().get(i));
                i++;
            }
            // The start position passed is the first new index;
            // with 20 old rows and 5 new ones it is 20.
            adapter.notifyItemRangeInserted(rankings.size() - response.body().size(), response.body().size());
        }
    }

    @Override
    public final void onError(final Throwable e) {
        // Failures show the shared error dialog with the same third argument 0 that
        // RankingFragment uses, then close the activity.
        ErrorDialogs.show(e, scrollListener.fragment.requireContext(), 0);
        scrollListener.fragment.getActivity().finish();
    }

    @Override
    public final void onSubscribe(final Disposable d) {
        // As in RankingFragment, the subscription goes to MyApplication's message buffer.
        MyApplication.getMessageBuffer().add(d);
    }
}
