/*
 * Turns taps on list rows into server requests or screen changes. onClick routes by kind and by
 * the target's type to one of three paths. The fight path sends a character query whose answer
 * returns to accept on the main thread, which builds the opponent through toGear and opens the
 * second arena screen. Each path reads its row through the holder's current adapter position at
 * tap time, so adapter and holder must come from the same list.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.model.ArenaModel;
import com.telvero.colosseum2.model.CharacterModel;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.model.ItemModel;
import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.util.MyApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.HashMap;

import app.battle2.PlayerState;
import app.battle2.PlayerStats;
import app.equipment.Armor;
import app.equipment.Helmet;
import app.equipment.RaidHardEquip;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SocketableItem;
import app.equipment.ValueFormat;
import app.equipment.Weapon;
import app.listeners.GuildAcceptCallback;
import app.push.BattleConnection;
import colosseum.callback.ProgressCallback;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Row buttons of three lists; kind picks the branch. Kind 0 is an arena row's fight button
 * (target: the list's parent view); kind 1 is a world boss 2 party's join button (target: the
 * list's parent view) or, when target is the guild screen, a pending member's accept button.
 * accept receives the arena opponent's character for kind 0.
 */
public final class AdapterClickListener implements View.OnClickListener, Consumer {
    /**
     * Selects the path in onClick: 0 is the fight, and any other value is settled by the target's
     * type.
     */
    public final int kind;
    /**
     * A ViewGroup whose context is the arena or lobby screen, or the guild screen itself; only the
     * non-zero kinds test its type before casting.
     */
    public final Object target;
    /**
     * Adapter and holder are cast to the pair that matches the chosen path: ArenaAdapter,
     * RaidListAdapter2 or GuildMemberAdapter, each with its own view holder.
     */
    public final Object adapter;
    public final Object holder;

    public AdapterClickListener(int kind, Object target, Object adapter, Object holder) {
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The guild test comes before the party fallback because both paths share a non-zero kind.
        if (kind == 0) {
            fight();
        } else if (target instanceof MyGuildActivity) {
            acceptMember();
        } else {
            joinParty();
        }
    }

    /** Loads the chosen opponent's character; one arena ticket is spent when the fight starts. */
    private void fight() {
        Arena1Activity activity = (Arena1Activity) ((ViewGroup) target).getContext();
        ArenaModel model = ((ArenaAdapter) adapter).models.get(((ArenaAdapter.ArenaViewHolder) holder).getAdapterPosition());
        // While a request is already in flight the tap is dropped, so one row cannot start two
        // character loads.
        if (activity.progressShown) {
            return;
        }
        // tierNumber works as the ticket count here: accept spends one by writing tierNumber - 1,
        // so with 0 left the fight is refused before any request is sent.
        if (PlayerState.instance.tierNumber <= 0) {
            Toast.makeText(activity, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before subscribing; accept hides it again on every answer it receives.
        activity.setProgressVisible(true);
        Single request = MyApplication.getApiService().loadCharacter(model.getEmail(), model.getNickname())
                .subscribeOn(Schedulers.io());
        // The query runs on the io scheduler and its answer is moved to the main thread, where
        // accept touches views.
        Single observed = new SingleObserveOn<>(request, AndroidSchedulers.mainThread());
        // Success goes to accept on this same object; failures go to BattleConnection with kind 1.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(this, new BattleConnection(1, activity));
        observed.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }

    /**
     * The opponent becomes PlayerStats.instance: nickname, push token, level, base stats and the
     * equipped gear, which PlayerStats.init finds in its slots.
     */
    @Override
    public final void accept(Object value) {
        Arena1Activity activity = (Arena1Activity) ((ViewGroup) target).getContext();
        Response response = (Response) value;
        // Hidden first, so both the error toast path and the success path leave the screen usable.
        activity.setProgressVisible(false);
        if (response.code() != 200 || response.body() == null) {
            // A failure shows only the status number, for example "404", and no ticket is spent.
            Toast.makeText(activity, "" + response.code(), Toast.LENGTH_SHORT).show();
            return;
        }
        CharacterModel character = (CharacterModel) response.body();
        PlayerStats enemy = new PlayerStats();
        enemy.itemName = character.getNickname();
        enemy.itemCode = character.getToken();
        enemy.setLevel(character.getLevel());
        // Stats are stored in the same keyed text form that ValueFormat writes for every kept
        // value, not as plain numbers.
        enemy.str = ValueFormat.appendValue(new StringBuilder(), character.getStr());
        enemy.dex = ValueFormat.appendValue(new StringBuilder(), character.getDex());
        enemy.con = ValueFormat.appendValue(new StringBuilder(), character.getCon());
        // Slots fill from 0 in item order. If enemy.slots holds 5 entries and 7 pieces are worn,
        // pieces 6 and 7 are skipped.
        int slot = 0;
        for (ItemModel item : character.getItems()) {
            SocketableItem gear = toGear(item);
            if (gear != null && (item.isEquip() || item.getIndex() < 0) && slot < enemy.slots.size()) {
                gear.equipped = true;
                enemy.slots.set(slot++, gear);
            }
        }
        // Replaces any earlier opponent; only after this is the ticket spent and the arena screen
        // opened.
        PlayerStats.instance = enemy;
        // For example, 3 tickets become 2. This line is reached only after a usable answer.
        PlayerState.instance.setArenaTickets(PlayerState.instance.tierNumber - 1);
        activity.startActivity(new Intent(activity, Arena2Activity.class));
    }

    /** Gear by code range, with the server's values set as at login; other items are not worn. */
    private static SocketableItem toGear(ItemModel model) {
        // Codes map by hundreds. For example, 245 falls in 200 to 299 and becomes a Helmet, while
        // 650 matches no band and yields null, so accept skips it.
        long code = model.getCode();
        SocketableItem gear;
        // 10001 is tested first because it lies outside every hundred band.
        if (code == 10001L) {
            gear = new RaidHardEquip(code);
        } else if (code >= 100L && code < 200L) {
            gear = new Weapon(code);
        } else if (code >= 200L && code < 300L) {
            gear = new Helmet(code);
        } else if (code >= 300L && code < 400L) {
            gear = new Armor(code);
        } else if (code >= 400L && code < 500L) {
            gear = new ShoesItem(code);
        } else if (code >= 500L && code < 600L) {
            gear = new ShieldItem(code);
        } else {
            return null;
        }
        gear.optionOne = model.getMo1();
        gear.optionTwo = model.getMo2();
        gear.optionThree = model.getMo3();
        // Code 10001 keeps only the three options; none of the stat setters and no initStats call
        // run for it.
        if (code == 10001L) {
            return gear;
        }
        gear.setCritRate(model.getAtt());
        gear.setDexterity(model.getAcc());
        gear.setHp(model.getCri());
        gear.setMp(model.getDef());
        gear.setSpeed(model.getEva());
        gear.setResistance(model.getHp());
        gear.setBonusSlots(model.getSocketCount());
        gear.setBaseSlots(model.getLuckySocketCount());
        // A missing gem list becomes an empty string rather than null.
        gear.socketCodes = model.getGems() == null ? "" : model.getGems();
        // Runs last, after every value above has been set on the item.
        gear.initStats();
        return gear;
    }

    /** A disconnected party is re-entered at once; otherwise one world boss 2 run a day. */
    private void joinParty() {
        ViewGroup parent = (ViewGroup) target;
        RaidListModel model = ((RaidListAdapter2) adapter).raids.get(((RaidListAdapter2.RaidViewHolder) holder).getAdapterPosition());
        if (!model.disconnected) {
            DateTime sync = new DateTime(PlayerState.instance.lastSync);
            // The calendar date of lastSync, read in the device's default zone, is rebuilt as
            // midnight UTC. For a sync at 15:30 on a given day, dayStart is 00:00 UTC of that day.
            DateTime dayStart = new DateTime(sync.getYear(), sync.getMonthOfYear(), sync.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
            DateTime lastRun = PlayerState.instance.expireDate;
            // A run recorded at or after that midnight blocks entry; a null expireDate, or one
            // before that midnight, lets the player in.
            if (lastRun != null && !lastRun.isBefore(dayStart)) {
                Toast.makeText(parent.getContext(), R.string.can_not_more, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The party name is trimmed before it is passed as the "partyName" extra.
        parent.getContext().startActivity(new Intent(parent.getContext(), WorldBoss2LobbyActivity.class)
                .putExtra("partyName", model.getPartyName().trim()));
    }

    /** The master accepts a pending member; GuildAcceptCallback tells the member and reloads. */
    private void acceptMember() {
        MyGuildActivity activity = (MyGuildActivity) target;
        GuildModel.User user = ((GuildMemberAdapter) adapter).users.get(((GuildMemberAdapter.GuildMemberViewHolder) holder).getAdapterPosition());
        // Same in-flight guard as the fight path: a second tap during the request does nothing.
        if (activity.progressShown) {
            return;
        }
        activity.setProgressVisible(true);
        HashMap<String, String> fields = new HashMap<>();
        // The request names the player's own guild and the chosen member's nickname.
        fields.put("guildName", PlayerState.instance.guildName);
        fields.put("nickname", user.getNickname());
        Single request = MyApplication.getApiService().acceptGuildMember(fields).subscribeOn(Schedulers.io());
        Single observed = new SingleObserveOn<>(request, AndroidSchedulers.mainThread());
        // Success goes to GuildAcceptCallback with the chosen user; errors go to ProgressCallback
        // with kind 0.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new GuildAcceptCallback(activity, user), new ProgressCallback(0, activity));
        observed.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }
}
