/*
 * Long-press handler on incoming chat rows. It opens a report dialog titled with the sender's
 * nickname, holding a text field and a block checkbox. Confirming hands the checkbox and the chat
 * model to ReportConfirmListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ChatModel;

public final class ReportLongClickListener implements View.OnLongClickListener {
  public final ChatAdapter               adapter;
  public final ChatAdapter.ChatViewHolder holder;
  public final ViewGroup                 parent;

  public ReportLongClickListener(ChatAdapter adapter,
                          ChatAdapter.ChatViewHolder holder,
                          ViewGroup    parent) {
    this.adapter = adapter;
    this.holder  = holder;
    this.parent  = parent;
  }

  @Override
  public boolean onLongClick(View v) {
    ChatModel model;

    // The model is fetched by the holder's position at press time.
    model = adapter.chats.get(holder.getAdapterPosition());

    View view;
    AlertDialog.Builder builder;

    // Inflated without a parent, because the dialog rather than the list hosts this view.
    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_user_report, null, false);
    EditText contentText = view.findViewById(R.id.et_nickname);
    CheckBox blockCheckBox = view.findViewById(R.id.cb_block);

    builder = new AlertDialog.Builder(parent.getContext());
    builder.setTitle(parent.getContext().getString(R.string.report_user) + " : " + model.getNickname());
    builder.setView(view);
    // The listener keeps the checkbox itself, not its state, so the block choice is read only when
    // OK is pressed.
    builder.setPositiveButton(R.string.ok, new ReportConfirmListener(parent, blockCheckBox, model));
    builder.show();

    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }
}
