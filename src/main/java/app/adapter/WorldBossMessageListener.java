/*
 * Dialog confirm handler that sends one packet over the world boss socket: the int 30 followed by
 * the chosen user's nickname, written through the activity's packet writer.
 */
package app.adapter;

import android.content.DialogInterface;

import app.base.PacketWriter;

import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.WorldBossListActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

public final class WorldBossMessageListener implements DialogInterface.OnClickListener {
  public final WorldBossActivity   activity;
  public final TowerWarUserModel   model;

  public WorldBossMessageListener(WorldBossActivity activity, TowerWarUserModel model) {
    this.activity = activity;
    this.model    = model;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The socket client is the static one held by the list activity, so it must be set when the
    // dialog is confirmed.
    SocketClient client = WorldBossListActivity.socketClient;
    PacketWriter writer = activity.packetWriter;
    writer.writeInt(30);
    writer.writeString(model.getNickname());
    client.sendBytes(writer.toByteArray());
  }
}
