/*
 * Shows the player's guild: name, level, combat stats with thousands separators, members, minimum
 * level and notice. onCreate relies on GuildStats2.instance already being built, calls init(true)
 * and fills the views from it. loadGuild refetches the guild by name, rebuilds GuildStats2 and
 * redraws through the same refreshViews. A guildMotto of "0" reveals the edit buttons and "2"
 * hides them. Going back clears GuildStats2.instance.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.SingleObserver;
import app.listeners.GuildLevelClickListener;
import app.listeners.GuildNoticeDialogListener;
import app.listeners.MyGuildBackListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GuildMemberAdapter;
import app.base.GameActivity;
import app.battle2.GuildStats2;
import app.battle2.PlayerState;

import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;




import java.text.DecimalFormat;




public class MyGuildActivity extends GameActivity {

    public static final int ZERO = 0;

    /**
     * Groups digits by thousands, e.g. 1234567 formats as "1,234,567".
     */
    public DecimalFormat numberFormat = new DecimalFormat("###,###");

    public TextView guildNameText;
    public TextView levelText;
    public TextView attText;
    public TextView accText;
    public TextView criText;
    public TextView defText;
    public TextView evaText;
    public TextView hpText;
    public RecyclerView memberList;
    public TextView minLevelText;
    public TextView noticeText;

    public Button minLevelButton;
    public Button noticeButton;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Clears the shared guild stats after leaving, so they must be built again before this
        // screen is reopened.
        GuildStats2.instance = null;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guild);

        if(PlayerState.instance==null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // GuildStats2.instance must already be non-null here; onCreate never builds it.
        GuildStats2.instance.init(true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new MyGuildBackListener(this));

        guildNameText = findViewById(R.id.tv_guildName);
        levelText = findViewById(R.id.tv_level);
        attText = findViewById(R.id.tv_att);
        accText = findViewById(R.id.tv_acc);
        criText = findViewById(R.id.tv_cri);
        defText = findViewById(R.id.tv_def);
        evaText = findViewById(R.id.tv_eva);
        hpText = findViewById(R.id.tv_hp);
        memberList = findViewById(R.id.rv);

        minLevelText = findViewById(R.id.tv_minLevel);
        noticeText = findViewById(R.id.tv_notice);

        minLevelButton = findViewById(R.id.btn_minLevel);
        noticeButton = findViewById(R.id.btn_notice);

        minLevelText.setText(getString(R.string.guild_min_level,GuildStats2.instance.minLevel));
        noticeText.setText(GuildStats2.instance.notice);

        // Motto "0" shows both edit buttons; any other value keeps the layout's own visibility.
        if(PlayerState.instance.guildMotto.equals("0")){
            minLevelButton.setVisibility(View.VISIBLE);
            noticeButton.setVisibility(View.VISIBLE);
        }

        refreshViews();

    }

    /**
     * Redraws every field from GuildStats2.instance and PlayerState, replacing the member adapter
     * with a new one on each call.
     */
    public final void refreshViews(){

        guildNameText.setText(PlayerState.instance.guildName);
        levelText.setText(getString(R.string.level,GuildStats2.instance.getLevel()));
        attText.setText(getString(R.string.att)+" : "+numberFormat.format(GuildStats2.instance.getAtt()));
        accText.setText(getString(R.string.acc)+" : "+numberFormat.format(GuildStats2.instance.getAcc()));
        criText.setText(getString(R.string.cri)+" : "+numberFormat.format(GuildStats2.instance.getCri()));
        defText.setText(getString(R.string.def)+" : "+numberFormat.format(GuildStats2.instance.getDef()));
        evaText.setText(getString(R.string.eva)+" : "+numberFormat.format(GuildStats2.instance.getEva()));
        hpText.setText("HP : "+numberFormat.format(GuildStats2.instance.getHpMax()));

        memberList.setAdapter(new GuildMemberAdapter(GuildStats2.instance.members));

    }

    /**
     * Fetches the player's guild by name and rebuilds the shared stats, leaving the screen on any
     * failure.
     */
    public final void loadGuild(){

        setProgressVisible(true);

        // Motto "2" hides the edit buttons before the request is sent.
        if(PlayerState.instance.guildMotto.equals("2")){
            minLevelButton.setVisibility(View.INVISIBLE);
            noticeButton.setVisibility(View.INVISIBLE);
        }

        new SingleObserveOn<>(MyApplication.getApiService().getGuild(PlayerState.instance.guildName)
                .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GuildModel>>(){

                    @Override
                    public void onSuccess(final Response<GuildModel> response) {

                        Toast m;

                        // Any status other than 200 shows the code and leaves the screen.
                        if(response.code()!=200){
                            m = Toast.makeText(MyGuildActivity.this,""+response.code(),Toast.LENGTH_SHORT);
                            m.show();
                            onBackPressed();
                            return;
                        }

                        // A guild with no members is treated as not found.
                        if(response.body().getMembers().size()==ZERO){
                            m = Toast.makeText(MyGuildActivity.this,"Guild not found",Toast.LENGTH_SHORT);
                            m.show();
                            onBackPressed();
                            return;
                        }

                        setProgressVisible(false);

                        // Rebuilt, then initialised with init(true) as in onCreate, before the
                        // views are redrawn.
                        GuildStats2.build(response.body());
                        GuildStats2.instance.init(true);

                        refreshViews();

                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                        MyApplication.getMessageBuffer().add(d);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        Toast.makeText(MyGuildActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }

                });

    }

    public void btn_minLevel_click(final View v){

        // Digits only; GuildLevelClickListener reads this EditText when OK is pressed.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.guild);
        builder.setMessage("Set level");
        builder.setView(editText);
        builder.setPositiveButton(R.string.ok, new GuildLevelClickListener(this,editText));
        builder.show();

    }

    public void btn_notice_click(final View v){

        final EditText editText = new EditText(this);
        // Notice text is capped at 50 characters; GuildNoticeDialogListener reads it on OK.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.guild);
        builder.setMessage(R.string.notice);
        builder.setView(editText);
        builder.setPositiveButton(R.string.ok, new GuildNoticeDialogListener(this,editText));
        builder.show();

    }

}
