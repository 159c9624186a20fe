/*
 * Serves two jobs, depending on what the owner and arg fields hold. As a Consumer, with a
 * MainActivity and a guild name, it handles the guild-creation response. On 204 it joins the guild
 * chat, deducts energy and sets the guild state; on 409 or other codes it shows an error. As an
 * EventStore.Function, with an EventDb and a TransportContext, it loads one batch of persisted
 * events. It then queries event_metadata for their ids, groups the rows with TaskCallback kind 0,
 * and rebuilds each event with its metadata attached.
 */
package app.dialog;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.battle.ChatManager;
import app.battle2.PlayerState;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import com.google.android.datatransport.Priority;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Set;

public final class EventMetadataLoader implements EventStore.Function, Consumer {
    /**
     * A MainActivity for the response handler, or an EventDb for the loader.
     */
    public final Object owner;
    /**
     * The requested guild name for the response handler, or the TransportContext whose events are
     * loaded.
     */
    public final Object arg;

    @Override
    public final void accept(Object response) {
        MainActivity mainActivity = (MainActivity) this.owner;
        String val = (String) this.arg;
        Response apiResponse = (Response) response;
        int statusCode = apiResponse.code();
        boolean success = statusCode == 204;
        Toast toast;
        // The guild name is trimmed both for the chat path and for guildName, so surrounding
        // spaces never reach either.
        if (success) {
            FirebaseDatabase analytics = FirebaseDatabase.getInstance();
            DatabaseReference builder = analytics.getReference();
            DatabaseReference guildRequest = builder.child("guildChat").child(val.trim());
            guildRequest.getRef().addChildEventListener(ChatManager.instance.guildListener);
            PlayerState playerState = PlayerState.instance;
            long energyValue = playerState.getEnergyValue();
            // The wisdom value is set to the energy value minus 1000000, so 1500000 becomes
            // 500000. No lower bound is checked here.
            playerState.setWisdom(energyValue - 1000000L);
            PlayerState.instance.guildName = val.trim();
            PlayerState.instance.guildMotto = "0";
            double d = 0.2;
            MyApplication.discountRate = d;
            int stringId = R.string.guild_created;
            toast = Toast.makeText(mainActivity, stringId, 0);
        } else {
            // 409 means the name is already taken. Every other failure shows its numeric code.
            boolean isConflict = statusCode == 409;
            if (!isConflict) {
                String text = "" + statusCode;
                toast = Toast.makeText(mainActivity, text, 0);
            } else {
                int stringId = R.string.already_exist_nickname;
                toast = Toast.makeText(mainActivity, stringId, 0);
            }
        }
        toast.show();
    }

    /**
     * Loads events for the context's own priority first, up to the batch size, and then tops up
     * from the other priorities in Priority.values() order. For example, with a batch of 200 and
     * 150 loaded, the next priority is asked for 50. The loop stops as soon as remaining reaches
     * 0.
     */
    @Override
    public final Object apply(Object obj) {
        EventDb eventStore = (EventDb) this.owner;
        TransportContext eventContext = (TransportContext) this.arg;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        ArrayList events = eventStore.loadEvents(database, eventContext, eventStore.config.getLoadBatchSize());
        // Fill the remaining batch room with events of the other priorities
        for (Priority priority : Priority.values()) {
            if (priority != eventContext.getPriority()) {
                int remaining = eventStore.config.getLoadBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                ArrayList moreEvents = eventStore.loadEvents(database, eventContext.withPriority(priority), remaining);
                events.addAll(moreEvents);
            }
        }
        // Maps each event id to the set of Metadata rows for that event. TaskCallback kind 0 fills
        // it from the cursor below.
        HashMap otherMap = new HashMap<>();
        // Builds a list such as "event_id IN (3,7,9)": a comma is added after every id except the
        // last. With no events the list is empty.
        StringBuilder query = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            query.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                query.append(',');
            }
        }
        query.append(')');
        String query3 = query.toString();
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, query3, null, null, null, null);
        TaskCallback taskCallback = new TaskCallback(0, otherMap);
        EventStore.withCursor(cursor, taskCallback);
        // Attach the loaded metadata to each event that has some
        ListIterator eventIter = events.listIterator();
        while (eventIter.hasNext()) {
            PersistedEvent currentEvent = (PersistedEvent) eventIter.next();
            // Events with no metadata rows stay exactly as loaded.
            if (!otherMap.containsKey(currentEvent.getId())) {
                continue;
            }
            // PersistedEvent is rebuilt and swapped in through the iterator's set. This keeps the
            // id, the context and the event's position in the list, so the returned order still
            // has the context's own priority first.
            EventInternal.Builder eventBuilder = currentEvent.getEvent().toBuilder();
            for (EventStore.Metadata entry : (Set<EventStore.Metadata>) otherMap.get(currentEvent.getId())) {
                eventBuilder.addMetadata(entry.key, entry.value);
            }
            long eventId = currentEvent.getId();
            TransportContext context = currentEvent.getTransportContext();
            EventInternal built = eventBuilder.build();
            eventIter.set(new PersistedEvent(eventId, context, built));
        }
        return events;
    }

    /**
     * Both arguments are stored without casting; each method casts them to the types it needs.
     */
    public EventMetadataLoader(Object arg, Object arg2) {
        this.owner = arg;
        this.arg = arg2;
    }
}
