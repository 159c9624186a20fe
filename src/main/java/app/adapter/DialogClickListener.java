/*
 * Reacts to a dialog button in one of two ways chosen by kind, with target and extra typed per
 * kind. Kind 0 expects a RaidActivity and a BattleFieldModel; any other kind expects a SkillBook
 * and an InventoryActivity. A mismatched pair fails with ClassCastException.
 */
package app.adapter;

import android.content.DialogInterface;

import app.base.PacketWriter;
import app.battle2.PlayerState;
import app.equipment.SkillBook;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.RaidListActivity;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.util.SocketClient;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object extra;

   public DialogClickListener(int kind, Object target, Object extra) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int position) {
      // kind 0 sends a raid battle request, any other kind removes a skill book from the inventory
      switch (kind) {
         case 0: {
            RaidActivity self = (RaidActivity) target;
            BattleFieldModel model = (BattleFieldModel) extra;
            SocketClient client = RaidListActivity.socketClient;
            PacketWriter packet = self.battleRequest;
            // The packet is the int 20 followed by the nickname, sent on the static socket held by
            // RaidListActivity.
            packet.writeInt(20);
            packet.writeString(model.getNickname());
            client.sendBytes(packet.toByteArray());
            return;
         }
         default: {
            SkillBook self = (SkillBook) target;
            InventoryActivity activity = (InventoryActivity) extra;
            // indexOf uses equals; if the book is not in the list it returns -1, and set then
            // throws IndexOutOfBoundsException.
            int index = PlayerState.instance.items.indexOf(self);
            // The slot is nulled instead of removed, so every other item keeps its index.
            PlayerState.instance.items.set(index, null);
            // Player state is reinitialised with false, then the inventory grid is redrawn from
            // the changed list.
            PlayerState.instance.init(false);
            activity.gridAdapter.notifyDataSetChanged();
            return;
         }
      }
   }
}
