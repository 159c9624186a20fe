/*
 * One class serving several screens, with kind choosing how target is cast and what a result does.
 * As an ItemMatcher it tests items against a SkillBook target. As an rx Consumer it handles HTTP
 * replies that clear the player's guild (kind 0) or finish a VIP purchase (other kinds). As a
 * Callback it handles list-shaped server messages for raid rooms (1), auction bids (3), world-boss
 * joiners (4) and the blizzard effect (other kinds). Only the method that fits an instance's kind
 * and target type can run; the others fail on the cast.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.AuctionModel;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;

import app.base.GameActivity;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SkillBook;

import com.google.firebase.database.FirebaseDatabase;
import app.util.Callback;
import app.util.ItemMatcher;

import java.util.List;

public final class ResponseHandler implements Consumer, Callback, ItemMatcher {

    public final int kind;
    public final Object target;

    public ResponseHandler(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean matches(final Object obj) {
        // Matches an item with id 3 whose count is at least the book's index; for example, a book
        // with index 4 matches a stack of 5 but not one of 3. A null item never matches.
        final SkillBook book = (SkillBook) target;
        final Item item = (Item) obj;
        return (item != null) && (item.getId() == 3) && (item.getCount() >= book.getIndex());
    }

    @Override
    public final void accept(final Object obj) {
        switch (kind) {
            case 0: {
                final MainActivity activity = (MainActivity) target;
                final Response<String> response = (Response<String>) obj;
                // Only 204 counts as success here; any other status, including 200, just toasts
                // the number.
                if (response.code() != 204) {
                    Toast.makeText(activity, "" + response.code(), Toast.LENGTH_SHORT).show();
                } else {
                    // The guild chat listener is removed before guildName is cleared, because the
                    // database path is built from that name.
                    FirebaseDatabase.getInstance().getReference().child("guildChat").child(PlayerState.instance.guildName).getRef().removeEventListener(ChatManager.instance.guildListener);
                    PlayerState.instance.guildName = null;
                    PlayerState.instance.guildMotto = null;
                    // The discount rate is also reset to 0 when the guild is cleared.
                    MyApplication.discountRate = 0;
                }
                return;
            }
            default: {
                final ShopFragment2 fragment = (ShopFragment2) target;
                final Response<String> response = (Response<String>) obj;
                // The static progress view shown by the purchase click is hidden on every reply,
                // success or not, which lets the buy button accept taps again.
                ShopFragment2.progressView.setVisibility(View.GONE);
                if (response.code() != 204) {
                    (new AlertDialog.Builder(GameActivity.instance))
                        .setTitle("ERROR " + response.code())
                        .setMessage("support@studio.example " + "메일 주세요.")
                        .setPositiveButton(R.string.ok, null).show();
                } else {
                    (new AlertDialog.Builder(GameActivity.instance))
                        .setTitle(R.string.shop2)
                        .setMessage("VIP")
                        .setPositiveButton(R.string.ok, null).show();
                    PlayerState.instance.isLoaded = true;
                    // Success adds 25000 to the balance read by getLuckyBonus and writes it back
                    // through setCharmBonus; for example, 1,200 becomes 26,200, and the shop's gem
                    // label is redrawn with the fragment's formatter.
                    PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() + 25000);
                    fragment.myGemText.setText("Gem : " + fragment.gemFormatter.format(PlayerState.instance.getLuckyBonus()));
                    // Success also grants this player title 777, unequipped.
                    PlayerState.instance.titles.add(new TitleModel2(PlayerState.instance.nickname, 777, 1, false));
                }
                return;
            }
        }
    }

    // kind picks the screen whose server message is handled
    @Override
    public final void onResult(final Object obj) {
        switch (kind) {
            case 1: {
                final RaidActivity activity = (RaidActivity) target;
                final List<Object> values = (List<Object>) obj;
                // values[1] is a status string: "0" means already started and "1" means full, and
                // both close the raid screen. Any other value is taken as a room name, with
                // values[2] to values[4] as tank, healer and dealer counts, read as Integer and
                // widened to long. That room is appended at the end of the list.
                String result = values.get(1).toString();
                if (result.equals("0")) {
                    Toast.makeText(activity, R.string.already_started, Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else if (result.equals("1")) {
                    Toast.makeText(activity, R.string.dungeon_full, Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    long sumTanks = ((Integer) values.get(2)).intValue();
                    long sumHealers = ((Integer) values.get(3)).intValue();
                    long sumDealers = ((Integer) values.get(4)).intValue();
                    BattleFieldModel battleField = new BattleFieldModel(result, "", sumTanks, sumHealers, sumDealers, false);
                    activity.items.add(battleField);
                    activity.adapter.notifyItemInserted(activity.items.size() - 1);
                }
                return;
            }
            case 3: {
                final WorldBoss2AuctionActivity activity = (WorldBoss2AuctionActivity) target;
                final List<Object> values = (List<Object>) obj;
                // Both bid buttons are disabled at once, and AuctionRefreshTask is posted to this
                // thread's looper to run one second later.
                activity.tenBidButton.setEnabled(false);
                activity.okButton.setEnabled(false);
                new Handler().postDelayed(new AuctionRefreshTask(activity), 1000);
                // values[1] is the top bidder's nickname and values[2] the bid in gems; both are
                // stored on the currently selected auction entry.
                String nickname = values.get(1).toString();
                final int gold = (Integer) values.get(2);
                AuctionModel auction = activity.auctions.get(activity.selectedIndex);
                auction.nickname = nickname;
                auction.gold = gold;
                // The nickname is shown only when the top bidder is this player; any other bidder
                // leaves the field empty.
                if (PlayerState.instance.nickname.equals(nickname)) {
                    activity.nicknameView.setText(nickname);
                } else {
                    activity.nicknameView.setText("");
                }
                activity.goldView.setText(activity.gemFormat.format(gold) + " Gem");
                activity.progressBar2.setProgress(20000);
                return;
            }
            case 4: {
                final WorldBoss2MainActivity activity = (WorldBoss2MainActivity) target;
                final List<Object> values = (List<Object>) obj;
                String nickname = values.get(1).toString();
                String guild = values.get(2).toString();
                int sumTanks = (Integer) values.get(3);
                int sumHealers = (Integer) values.get(4);
                int sumDealers = (Integer) values.get(5);
                // A null or empty guild name becomes "", so a joiner whose guild string is empty
                // is then treated as the player's own guild.
                String myGuild = TextUtils.isEmpty(PlayerState.instance.guildName) ? "" : PlayerState.instance.guildName;
                TowerWarUserModel user = new TowerWarUserModel(sumTanks, nickname, guild, sumHealers, sumDealers);
                // Players of the player's own guild go to the top of the list at position 0, and
                // everyone else is appended at the end, each with the matching insert
                // notification.
                synchronized (activity.unusedLock) {
                    if (guild.equals(myGuild)) {
                        activity.users.add(0, user);
                        activity.adapter.notifyItemInserted(0);
                    } else {
                        activity.users.add(user);
                        activity.adapter.notifyItemInserted(activity.users.size() - 1);
                    }
                }
                return;
            }
            default: {
                final WorldBossActivity activity = (WorldBossActivity) target;
                final List<Integer> values = (List<Integer>) obj;
                // values[0] scales the blizzard length at 750 per unit, so 4 gives 3000. It is
                // removed so the list keeps only the remaining values.
                final int count = values.get(0);
                values.remove(0);
                // The effect starts only when effects are not already disabled and no extra timer
                // exists; starting sets both, so a second message while one is running is ignored.
                if (!activity.isEffectsDisabled) {
                    if (activity.extraTimer == null) {
                        activity.isEffectsDisabled = true;
                        activity.blizzardIcon.setVisibility(View.VISIBLE);
                        (activity.extraTimer = new BlizzardTimer(activity, count * 750)).start();
                        Toast.makeText(activity, "블리자드", Toast.LENGTH_SHORT).show();
                        SoundManager.instance.play(SoundManager.SoundEffect.Blizzard);
                    }
                }
                return;
            }
        }
    }
}
