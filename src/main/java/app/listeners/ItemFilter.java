/*
 * Predicate whose kind picks the test. Kind 0 matches empty (null) inventory slots, kind 1 matches
 * raid battlefield members with positive HP, and any other kind matches titles whose code is 101.
 */
package app.listeners;

import app.util.ItemMatcher;
import app.equipment.Item;
import com.telvero.colosseum2.MedalShopActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.model.TitleModel2;

public final class ItemFilter implements ItemMatcher {
   public final int kind;

   @Override
   public final boolean matches(Object element) {
      switch (kind) {
         case 0:
            // Matches an empty inventory slot
            Item item = (Item) element;
            return item == null;
         case 1:
            int raidFlag = RaidActivity.RAID_FLAG;
            // A member with HP of 0 or below does not match.
            return ((BattleFieldModel) element).getHpNow() > 0;
         default:
               return ((TitleModel2) element).getCode() == 101 ;

      }
   }

   public ItemFilter(int kind) {
      this.kind = kind;
   }
}
