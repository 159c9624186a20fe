/*
 * Fragment that shows one server ranking list, chosen by a "type" argument of "pvp", "level" or
 * "stage". newInstance stores the type in the arguments, and onCreateView resets page to 0,
 * inflates the list and attaches a RankingScrollListener for later pages. It then requests page 0
 * on the io scheduler, with the reply handled on the main thread. page is shared state: each
 * successful fetch here or in RankingPageCallback increments it, and the scroll listener reads it
 * to choose the next page and to stop after page 9.
 */
package app.listeners;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.RankModel;
import com.telvero.colosseum2.util.MyApplication;

import app.adapter.RankingAdapter;

import errors.ErrorDialogs;

import java.util.List;

public class RankingFragment extends Fragment {

    // 랭킹 갱신 페이지
    public int page = 0;

    /**
     * The type travels in the arguments bundle, which Android restores when it re-creates the
     * fragment, so the fragment should be built through this factory.
     */
    public static RankingFragment newInstance(final String type) {
        final RankingFragment fragment = new RankingFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final String type = getArguments().getString("type");
        // Resetting page on each view creation restarts paging from the first page whenever the
        // view is rebuilt.
        page = 0;
        final View view = inflater.inflate(R.layout.fragment_ranking, container, false);
        final ProgressBar progressBar = view.findViewById(R.id.progress);
        final RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.addOnScrollListener(new RankingScrollListener(this, progressBar, type, recyclerView));

        // A type other than the three names leaves rankFetch null, and the subscribeOn call below
        // then throws NullPointerException.
        Single<Response<List<RankModel>>> rankFetch = null;
        if (type.equals("pvp")) {
            rankFetch = MyApplication.getApiService().getPvpRanking(page);
        } else if (type.equals("level")) {
            rankFetch = MyApplication.getApiService().getLevelRanking(page);
        } else if (type.equals("stage")) {
            rankFetch = MyApplication.getApiService().getStageRanking(page);
        }
        final Single observable =
                rankFetch.subscribeOn(Schedulers.io());
        final Scheduler scheduler = AndroidSchedulers.mainThread();
        final SingleObserveOn mapped =
                new SingleObserveOn<>(observable, scheduler);
        final SingleObserver callback = new SingleObserver() {

            @Override
            public final void onSuccess(final Object obj) {
                final Response<List<RankModel>> response = (Response<List<RankModel>>) obj;
                // On 200 the first page becomes a new adapter, page becomes 1 and the spinner is
                // hidden; later pages are appended to this adapter's list by RankingPageCallback.
                if (response.code() == 200) {
                    page++;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setAdapter(new RankingAdapter(response.body()));
                } else {
                    // A non-200 status is toasted as its bare number, for example "500", and the
                    // hosting activity is closed.
                    final Context context = requireContext();
                    int status = response.code();
                    String message = "";
                    message += (status + "");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public final void onError(final Throwable e) {
                // Any failure shows the shared error dialog and then closes the hosting activity,
                // just like a bad status.
                ErrorDialogs.show(e, requireContext(), 0);
                getActivity().finish();
            }

            @Override
            public final void onSubscribe(final Disposable d) {
                // The disposable is handed to MyApplication's message buffer rather than kept by
                // the fragment.
                MyApplication.getMessageBuffer().add(d);
            }
        };
        mapped.subscribe(callback);
        return view;
    }
}
