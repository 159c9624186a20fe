/*
 * Builds an achievement screen with two counters and four title switches, each backed by a
 * TitleModel2 entry in PlayerState.instance.titles. A switch is enabled and given a listener only
 * when its unlock rule holds. The first three rules are count or energy thresholds, and the fourth
 * only needs a loaded player. Every listener receives the same four-switch array, so one switch's
 * handler can reach the others. A switch whose rule fails keeps its layout defaults and has no
 * listener.
 */
package app.listeners;

import app.util.CollectionUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.TitleModel2;

import java.text.DecimalFormat;

import app.battle2.PlayerState;
import app.dialog.EffectFactoryC;
import app.effects.ItemEffectC;

public class AchievementFragment2 extends Fragment {
   public static final int DEFAULT_INDEX = 0;
   /**
    * The pattern groups thousands, so 1234567 is shown as "1,234,567".
    */
   public DecimalFormat numberFormat = new DecimalFormat("###,###");

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_achievement2, container, false);
      TextView raidCountText = (TextView)view.findViewById(R.id.tv1);
      TextView effectCountText = (TextView)view.findViewById(R.id.tv2);
      SwitchCompat switch1 = (SwitchCompat)view.findViewById(R.id.switch1);
      SwitchCompat switch2 = (SwitchCompat)view.findViewById(R.id.switch2);
      SwitchCompat switch3 = (SwitchCompat)view.findViewById(R.id.switch3);
      SwitchCompat switch4 = (SwitchCompat)view.findViewById(R.id.switch4);
      // The array keeps switch1 to switch4 order and is shared by every listener created below.
      SwitchCompat[] switches = new SwitchCompat[]{switch1, switch2, switch3, switch4};
      // Each lookup takes the entry its filter accepts. The first three results are used without a
      // null check, so those entries must already exist in the list, or a NullPointerException is
      // thrown.
      TitleModel2 title = (TitleModel2)CollectionUtils.find(PlayerState.instance.titles, new TitleFilter(0));
      TitleModel2 raidTitle = (TitleModel2)CollectionUtils.find(PlayerState.instance.titles, new RaidFilter(0));
      TitleModel2 effectTitle = (TitleModel2)CollectionUtils.find(PlayerState.instance.titles, new EffectFactoryC(1));
      TitleModel2 specialTitle = (TitleModel2)CollectionUtils.find(PlayerState.instance.titles, new ItemEffectC(1));
      raidCountText.setText(this.numberFormat.format(raidTitle.getCount()));
      effectCountText.setText(this.numberFormat.format(effectTitle.getCount()));
      // The first title unlocks on a count of exactly 1 or an energy value of at least
      // 10,000,000,000; the long literal is needed because that exceeds int range.
      if (title.getCount() == 1 || PlayerState.instance.getEnergyValue() >= 10000000000L) {
         // The checked state is set before the listener is attached, so restoring it does not fire
         // the handler.
         if (title.isEquip()) {
            switch1.setChecked(true);
         }

         switch1.setEnabled(true);
         switch1.setOnCheckedChangeListener(new TitleEquipSwitchListener(switches, title));
      }

      // The raid title needs a count of at least 50,000,000; 49,999,999 leaves the switch
      // disabled.
      if (raidTitle.getCount() >= 50000000) {
         if (raidTitle.isEquip()) {
            switch2.setChecked(true);
         }

         switch2.setEnabled(true);
         switch2.setOnCheckedChangeListener(new EquipToggleListener(switches, raidTitle));
      }

      // The third title needs a count of 200 or more.
      if (effectTitle.getCount() >= 200) {
         if (effectTitle.isEquip()) {
            switch3.setChecked(true);
         }

         switch3.setEnabled(true);
         switch3.setOnCheckedChangeListener(new TitleEquipListener(switches, effectTitle));
      }

      // If the fourth title is missing, it is created from the nickname and appended to the shared
      // titles list, so later views find it instead of adding another.
      if (PlayerState.instance.isLoaded) {
         if (specialTitle == null) {
            specialTitle = new TitleModel2(PlayerState.instance.nickname, 777, 1, false);
            PlayerState.instance.titles.add(specialTitle);
         }

         if (specialTitle.isEquip()) {
            switch4.setChecked(true);
         }

         switch4.setEnabled(true);
         switch4.setOnCheckedChangeListener(new TitleEquipSwitchListener(switches, specialTitle));
      }

      return view;
   }
}
