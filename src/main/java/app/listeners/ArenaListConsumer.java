package app.listeners;

import android.widget.Toast;

import app.adapter.ArenaAdapter;
import com.telvero.colosseum2.Arena1Activity.ArenaLoadCallback;
import com.telvero.colosseum2.model.ArenaModel;

import java.util.List;

/**
 * Adds the loaded arena entries to the front of the list.
 */
public final class ArenaListConsumer implements k9.c_2 {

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
        qb.d0_2 apiResponse = (qb.d0_2) response;
        if (apiResponse.a.x != 200) {
            Toast.makeText(activity.owner, String.valueOf(apiResponse.a.x), 0).show();
            activity.owner.finish();
        } else {
            int i = 0;
            while (i < ((List) apiResponse.b).size()) {
                list.add(0, (ArenaModel) ((List) apiResponse.b).get(i));
                i++;
            }
            if (((List) apiResponse.b).size() > 0) {
                adapter.i(0, ((List) apiResponse.b).size());
            }
            activity.owner.setLoading(false);
        }
    }
}
