/*
 * Consumes an arena list reply. On status 200 it puts the entries into the adapter's backing list
 * and reports the inserted range to the adapter. On any other status it toasts the code and
 * finishes the activity.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.widget.Toast;

import app.adapter.ArenaAdapter;
import com.telvero.colosseum2.Arena1Activity.ArenaLoadCallback;
import com.telvero.colosseum2.model.ArenaModel;

import java.util.List;

/**
 * Adds the loaded arena entries to the front of the list.
 */
public final class ArenaListConsumer implements Consumer {

    public final ArenaLoadCallback activity;
    public final List list;
    public final ArenaAdapter adapter;

    public ArenaListConsumer(ArenaLoadCallback owner, List list, ArenaAdapter adapter) {
        this.activity = owner;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object response) {
        Response apiResponse = (Response) response;
        if (apiResponse.code() != 200) {
            Toast.makeText(activity.activity, String.valueOf(apiResponse.code()), 0).show();
            activity.activity.finish();
        } else {
            // Each entry is inserted at index 0 in turn, so the reply order is reversed: a body of
            // [a, b, c] leaves the list as [c, b, a, ...old entries].
            int i = 0;
            while (i < ((List) apiResponse.body()).size()) {
                list.add(0, (ArenaModel) ((List) apiResponse.body()).get(i));
                i++;
            }
            // An empty body sends no notification. Otherwise the range starts at 0 and its length
            // equals the number of entries just inserted.
            if (((List) apiResponse.body()).size() > 0) {
                adapter.notifyItemRangeInserted(0, ((List) apiResponse.body()).size());
            }
            activity.activity.setProgressVisible(false);
        }
    }
}
