/*
 * Shows auction lots in a three-column grid and lets the player bid gems on the lot at
 * selectedIndex, either ten above its current gold or a typed amount. Bids go out through the
 * socket client that WorldBoss2ListActivity holds in a static field, as opcode 41 followed by the
 * amount. onCreate puts this screen's handlers into that activity's static slots for opcodes 40,
 * 41 and 42, and onDestroy empties the slots again. Both bid buttons do nothing unless the lobby's
 * bossDefeated and bossOngoing flags are set and bossFlagF is clear.
 */
package com.telvero.colosseum2;

import app.listeners.DialogClickHandler2;
import app.listeners.FlagClearTask;
import app.listeners.PacketSender;
import app.listeners.ResponseHandler;
import app.listeners.WorldBoss2ClickListener;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AuctionAdapter;

import app.battle.SoundManager;

import com.telvero.colosseum2.model.AuctionModel;
import com.telvero.colosseum2.util.SocketClient;

import app.battle2.PlayerState;

import app.base.GameActivity;
import app.base.PacketWriter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

import app.dialog.CallbackDispatcher;

import app.adapters.ErrorHandler;
import app.adapters.ListCallback;

public class WorldBoss2AuctionActivity extends GameActivity
{
    public static final int ZERO = 0;
    /**
     * Set by a ten-step bid and checked first on the next one, so taps are dropped while it stays
     * true; a FlagClearTask is scheduled 500 ms after it is set.
     */
    public boolean bidPending;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView nicknameView;
    public TextView goldView;
    public EditText amountInput;
    public ProgressBar progressBar2;
    public Button tenBidButton;
    public Button okButton;
    public Timer refreshTimer;
    /**
     * Index into auctions of the lot that both bid buttons target; each button checks it against
     * the list size before reading, and it starts at 0.
     */
    public int selectedIndex;
    /**
     * Groups thousands for gem amounts, e.g. 12500 is shown as 12,500 in an English locale.
     */
    public DecimalFormat gemFormat;
    /**
     * Shared writer for outgoing bid packets; it is closed in onDestroy.
     */
    public PacketWriter packetWriter;
    public ArrayList<AuctionModel> auctions;
    public AuctionAdapter auctionAdapter;

    public WorldBoss2AuctionActivity()
    {
        this.gemFormat = new DecimalFormat("###,###");
        this.packetWriter = new PacketWriter();
        this.auctions = new ArrayList<AuctionModel>();
        this.auctionAdapter = new AuctionAdapter((ArrayList)this.auctions);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_world_boss2_auction);
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.rv);
        this.nicknameView = (TextView)this.findViewById(R.id.tv_nickname);
        this.goldView = (TextView)this.findViewById(R.id.tv_gold);
        this.amountInput = (EditText)this.findViewById(R.id.editText);
        this.progressBar2 = (ProgressBar)this.findViewById(R.id.progressBar);
        this.tenBidButton = (Button)this.findViewById(R.id.btn_10ok);
        this.okButton = (Button)this.findViewById(R.id.btn_ok);
        this.toolbar.setNavigationOnClickListener(new WorldBoss2ClickListener(this, 1));
        // The title shows the balance that both bid buttons compare against, read from
        // getLuckyBonus.
        this.toolbar.setTitle(this.gemFormat.format(PlayerState.instance.getLuckyBonus()) + " Gem");
        this.recyclerView.setAdapter(this.auctionAdapter);
        // Three lots per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The chat menu is hidden for this one account
        if (!PlayerState.instance.email.equals("sample.player@example.com")) {
            this.toolbar.inflateMenu(R.menu.chat);
            this.toolbar.setOnMenuItemClickListener(new ListCallback(this));
            this.updateChatView();
        }
        // These handlers get opcodes 40, 41 and 42 from the list activity's dispatcher until
        // onDestroy clears them.
        WorldBoss2ListActivity.chatListener = new ErrorHandler(2, this);
        WorldBoss2ListActivity.auctionBidListener = new ResponseHandler(3, this);
        WorldBoss2ListActivity.auctionCancelListener = new CallbackDispatcher(8, this);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        SoundManager.instance.playMusic("wb2_auction.ogg");
    }

    // Called from the exit dialog to leave the screen without asking again
    public static void exitAuction(final WorldBoss2AuctionActivity activity) {
        activity.superOnBackPressed();
    }
    
    @Override
    public final void onBackPressed() {
        // Back does not leave directly but asks first; the cancel button has no listener and only
        // closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit);
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(R.string.ok, new DialogClickHandler2(this, 1));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
    
    @Override
    public final void onDestroy() {
        // The slots are nulled first, so packets that arrive after this screen is gone hit the
        // dispatcher's null checks instead of this activity.
        WorldBoss2ListActivity.chatListener = null;
        WorldBoss2ListActivity.auctionBidListener = null;
        WorldBoss2ListActivity.auctionCancelListener = null;
        this.packetWriter.closeOutput();
        // Cancel and drop the timer if one was set.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        super.onDestroy();
    }
    
    /**
     * Bids ten gems above the selected lot's current gold. Example: with gold 120 the balance must
     * be at least 130, and the packet is opcode 41 followed by 130.
     */
    public void btn10_click(final View view) {
        if (!WorldBoss2LobbyActivity.bossDefeated || !WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossFlagF) {
            return;
        }
        if (this.auctions.size() == 0) {
            return;
        }
        if (this.bidPending) {
            return;
        }
        this.bidPending = true;
        // The guard is armed before the index and balance checks, so even a tap that ends in a
        // toast or an early return blocks further ten-step taps.
        new Handler().postDelayed(new FlagClearTask(this, 1), 500L);
        if (this.selectedIndex >= this.auctions.size()) {
            return;
        }
        final AuctionModel auctionModel = this.auctions.get(this.selectedIndex);
        if (PlayerState.instance.getLuckyBonus() < auctionModel.gold + 10) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, R.string.not_enough_gem, 0).show();
            return;
        }
        final SocketClient socketClient = WorldBoss2ListActivity.socketClient;
        final PacketWriter writer = this.packetWriter;
        // The dispatcher in WorldBoss2ListActivity routes incoming packets with this same opcode
        // to auctionBidListener.
        writer.writeInt(41);
        writer.writeInt(auctionModel.gold + 10);
        socketClient.sendBytes(writer.toByteArray());
    }
    
    /**
     * Bids the typed amount on the selected lot after checking the balance and then the minimum
     * step. Example: with gold 120, a typed 125 is below 130, so nothing is sent and the toast
     * reads "130 GEM+"; a typed 130 or more goes out through PacketSender with opcode 41.
     */
    public void btn_click(final View view) {
        if (!WorldBoss2LobbyActivity.bossDefeated || !WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossFlagF) {
            return;
        }
        if (this.auctions.size() == 0) {
            return;
        }
        if (this.selectedIndex >= this.auctions.size()) {
            return;
        }
        // An empty field is ignored; any other text is parsed as an int.
        if (TextUtils.isEmpty(this.amountInput.getText().toString())) {
            return;
        }
        final int amount = Integer.parseInt(this.amountInput.getText().toString());
        // The balance is checked before the minimum step, so an amount that is both unaffordable
        // and too low shows not_enough_gem.
        if (PlayerState.instance.getLuckyBonus() < amount) {
            Toast.makeText(this, R.string.not_enough_gem, 0).show();
            return;
        }
        final AuctionModel auctionModel = this.auctions.get(this.selectedIndex);
        if (amount >= auctionModel.gold + 10) {
            final SocketClient socketClient = WorldBoss2ListActivity.socketClient;
            PacketSender.sendPacketPair(this.packetWriter, 41, amount, socketClient);
            return;
        }
        Toast.makeText(this, this.gemFormat.format(auctionModel.gold + 10) + " GEM+", 0).show();
    }

    /**
     * Runs the default back behaviour, which onBackPressed replaces with the confirmation dialog.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
