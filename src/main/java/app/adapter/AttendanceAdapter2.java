/*
 * Shows attendance rewards in a RecyclerView, one row per ItemModel, and turns each model's
 * numeric code and count into a label. onCreateViewHolder inflates the row and attaches a click
 * listener to its button once per holder, passing this adapter, the parent RecyclerView and the
 * holder. onBindViewHolder reads the model at the bound position, re-enables the button and picks
 * a label format from the code. Fixed negative codes name a currency or special reward, and
 * non-negative codes are mapped by range to an equipment class whose name is shown with the count.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.GameActivity;
import app.equipment.Accessory;
import app.equipment.Armor;
import app.equipment.GemItem;
import app.equipment.Helmet;
import app.equipment.Item;
import app.equipment.Material;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SkillBook;
import app.equipment.Talisman;
import app.equipment.Weapon;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ItemModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Holds the list reference it is given, so later changes to that list reach the rows only after
 * the adapter is notified.
 */
public final class AttendanceAdapter2 extends RecyclerView.Adapter {
   public List<ItemModel> items;

   public AttendanceAdapter2(List<ItemModel> items) {
      this.items = items;
   }

   @NotNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row itself; the parent is passed only
      // so the row XML's layout params are applied.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance, parent, false);
      AttendanceAdapter2.AttendanceHolder holder = new AttendanceAdapter2.AttendanceHolder(view);
      // The listener is created once per holder, not on each bind, so one listener serves every
      // position this holder is later recycled into.
      holder.dayButton.setOnClickListener(new ItemUseListener(this, (RecyclerView) parent, holder));
      return holder;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
      AttendanceAdapter2.AttendanceHolder holder = (AttendanceAdapter2.AttendanceHolder)viewHolder;
      ItemModel model = this.items.get(position);
      // Reset on every bind because holders are reused across positions, and a disabled state from
      // an earlier row would otherwise carry over.
      holder.dayButton.setEnabled(true);
      Item item;
      StringBuilder builder;
      // negative codes are currencies and special rewards, the others are item codes grouped by range
      if(model.getCode() == -1) {
         // Example: code -1 with count 30 shows "GEM 30EA", with no space before EA.
         holder.dayText.setText("GEM " + model.getCount() + "EA");
      } else if(model.getCode() == -2) {
         holder.dayText.setText("MEDAL " + model.getCount() + "EA");
      } else if(model.getCode() == -3) {
         // EXP, GOLD and EXP BOOST show the bare count without the EA suffix.
         holder.dayText.setText("EXP " + model.getCount());
      } else if(model.getCode() == -4) {
         holder.dayText.setText("GOLD " + model.getCount());
      } else if(model.getCode() == -5) {
         holder.dayText.setText("EXP BOOST " + model.getCount());
      } else if(model.getCode() == -6) {
         holder.dayText.setText("Pocoring gift");
      } else if(model.getCode() == -7) {
         holder.dayText.setText("Cerberos retry");
      } else {
         // && binds tighter than ||, so Material covers codes 0 to 9 plus the single code 10000.
         if(model.getCode() >= 0 && model.getCode() < 10 || model.getCode() == 10000) {
            item = new Material(model.getCode());
            TextView dayText = holder.dayText;
            builder = new StringBuilder();
            dayText.setText(builder.append(item.name).append(" ").append(model.getCount()).append("EA").toString());
            // Each range branch returns right after setting the text, so later ranges are not
            // tested.
            return;
         }

         // Ranges include their lower bound and exclude their upper one: code 100 and code 199 are
         // Weapons, while code 200 is a Helmet.
         if(model.getCode() >= 10 && model.getCode() < 40) {
            item = new GemItem(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 60 && model.getCode() < 70) {
            item = new Talisman(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 70 && model.getCode() < 100) {
            item = new Accessory(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 100 && model.getCode() < 200) {
            item = new Weapon(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 200 && model.getCode() < 300) {
            item = new Helmet(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 300 && model.getCode() < 400) {
            item = new Armor(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 400 && model.getCode() < 500) {
            item = new ShoesItem(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 500 && model.getCode() < 600) {
            item = new ShieldItem(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() >= 700 && model.getCode() < 800) {
            item = new SkillBook(model.getCode());
            holder.dayText.setText(item.name + " " + model.getCount() + "EA");
            return;
         }

         if(model.getCode() == 10001) {
            // Code 10001 has no item class; its label comes from a string resource read through
            // GameActivity.instance, which must be set when this row is bound.
            holder.dayText.setText(GameActivity.instance.getString(R.string.raid_hard_equip) + " " + model.getCount() + "EA");
            return;
         }
      }

   }

   /**
    * Looks up both child views once at creation so binding does not search the view tree; the
    * casts throw ClassCastException if the layout uses other view types.
    */
   public static final class AttendanceHolder extends RecyclerView.ViewHolder {
      public final TextView dayText;
      public final Button dayButton;

      public AttendanceHolder(@NotNull View view) {
         super(view);
         View child = view.findViewById(R.id.tv_day);
         this.dayText = (TextView)child;
         child = view.findViewById(R.id.btn_day);
         this.dayButton = (Button)child;
      }
   }
}
