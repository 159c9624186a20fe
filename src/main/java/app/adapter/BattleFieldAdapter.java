/*
 * Shows battlefield entries as rows with nickname and level, an HP bar and a damage text whose
 * color changes on critical hits. Rows are bound from the list passed to the constructor. Each
 * row's layout gets a click listener created once per holder with the value 1, this adapter and
 * the holder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameUtils;
import app.listeners.ButtonClickListener3;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.BattleFieldModel;

import java.util.ArrayList;
import java.util.List;

public final class BattleFieldAdapter extends RecyclerView.Adapter {
   public List<BattleFieldModel> battleFields;

   public static final class BattleFieldHolder extends RecyclerView.ViewHolder {
      public final TextView nicknameText;
      public final TextView damageText;
      public final ProgressBar hpBar;
      public final LinearLayout rowLayout;
      public BattleFieldHolder(@NonNull View view) {
         super(view);
         this.nicknameText = view.findViewById(R.id.tv_nickname);
         this.damageText = view.findViewById(R.id.tv_damage);
         this.hpBar = view.findViewById(R.id.pb_enemyhp);
         this.rowLayout = view.findViewById(R.id.ll);
      }
   }

   /**
    * The raw ArrayList is stored as given; elements are cast to BattleFieldModel when read in
    * onBindViewHolder, so a wrong element type fails there with ClassCastException.
    */
   public BattleFieldAdapter(ArrayList fields) {
      this.battleFields = fields;
   }

   @NonNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battle_field, parent, false);
      final BattleFieldHolder holder = new BattleFieldHolder(view);
      holder.rowLayout.setOnClickListener(new ButtonClickListener3(1, this, holder));
      return holder;
   }

   @Override
   public int getItemCount() {
      return battleFields.size();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      BattleFieldHolder holder = (BattleFieldHolder)viewHolder;
      BattleFieldModel item = battleFields.get(position);
      holder.nicknameText.setText(item.getNickname() + "\nLevel : " + item.getLevel());
      // HP values are narrowed to int. The max is set before the progress so that the progress is
      // clamped against this row's maximum, not one left by a recycled row.
      holder.hpBar.setMax((int)item.getHpMax());
      holder.hpBar.setProgress((int)item.getHpNow());
      holder.damageText.setText(item.getDmg());
      // The color is set in both branches because a recycled holder keeps the previous row's
      // color.
      if (item.isCri()) {
         holder.damageText.setTextColor(-65536);
      } else {
         holder.damageText.setTextColor(GameUtils.getPrimaryTextColor());
      }
   }
}
