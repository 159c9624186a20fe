/*
 * Renders chat messages in one of two row layouts, chosen by each model's own view type. Type 0
 * inflates the incoming layout and adds a long-press report listener, type 1 inflates the outgoing
 * layout, and any other value throws. Binding picks an icon from the model's title code, colors
 * the text by chat type, and builds a prefix from rank, level, guild and nickname. Layouts without
 * a name view get only the rank prefix, folded into the message text. Any exception during binding
 * is caught and ignored, so a row keeps whatever was set before the failure.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameActivity;
import app.base.GameUtils;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ChatModel;
import com.telvero.colosseum2.model.ChatType;

import java.util.ArrayList;
import java.util.Random;

public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Public so the report long-press listener can look up the pressed row's model by holder
   * position.
   */
  public ArrayList<ChatModel> chats;

  public ChatAdapter(ArrayList<ChatModel> chats) {
    this.chats = chats;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    ChatViewHolder view;

    if (viewType == 0) {
      view = new ChatViewHolder(
              LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.item_chat_incoming, parent, false));
      // Only incoming rows get a report listener; outgoing rows cannot be long-pressed for a
      // report.
      view.itemView.setOnLongClickListener(new ReportLongClickListener(this, view, parent));
    }
    else if(viewType == 1) {
      view = new ChatViewHolder(
              LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.item_chat_outgoing, parent, false));
    }
    else {
      // getItemViewType returns the model's own view type, so every model in chats must carry 0 or
      // 1.
      throw new RuntimeException("Unknown viewType");
    }

    return view;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    ChatViewHolder holder = (ChatViewHolder)viewHolder;

    try {
      ChatModel model = chats.get(position);
      // The guild color is resolved through the static activity instance, not the parent's
      // context. That instance must be set before a guild message is bound.
      GameActivity activity = GameActivity.instance;
      Random random;

      // Title codes 100, 101 and 102 each map to one fixed icon. Code 777 picks one of three icons
      // at random on every bind, so its icon can change when the row is rebound. Any other code
      // clears the image.
      if (model.getTitle() == 100) {
        holder.chatImage.setImageResource(R.drawable.pocoring_mini);
      } else if (model.getTitle() == 101) {
        holder.chatImage.setImageResource(R.drawable.skull);
      } else if (model.getTitle() == 102) {
        holder.chatImage.setImageResource(R.drawable.hp);
      } else if (model.getTitle() == 777) {
        random = new Random();
        // nextInt(3) yields 0, 1 or 2, and 2 falls to the last branch.
        int rand = random.nextInt(3);

        if (rand == 0) {
          holder.chatImage.setImageResource(R.drawable.vip2);
        } else if (rand == 1) {
          holder.chatImage.setImageResource(R.drawable.vip3);
        } else {
          holder.chatImage.setImageResource(R.drawable.vip4);
        }
      } else {
        // Resource id 0 clears any icon left over from a recycled row.
        holder.chatImage.setImageResource(0);
      }

      if (model.getType() == ChatType.normal) {
        // Normal chat resets the text color first, because a recycled holder may still carry red
        // or guild coloring.
        holder.messageText.setTextColor(GameUtils.getPrimaryTextColor());

        if (holder.nameText != null) {

          // A nickname containing this text, or level 410, turns both the name and the message
          // red.
          if (model.getNickname().contains("운영자") || model.getLevel() == 410) {
            holder.messageText.setTextColor(Color.RED);
            holder.nameText.setTextColor(Color.RED);
          } else {
            holder.nameText.setTextColor(GameUtils.getPrimaryTextColor());
          }
        }
        else {

          // Without a name view, only the message can turn red.
          if (model.getNickname().contains("운영자") || model.getLevel() == 410) {
            holder.messageText.setTextColor(Color.RED);
          }
        }
      }
      else if (model.getType() == ChatType.guild) {
        // Guild messages take the ephic color from the activity theme for the message and, when
        // present, the name. Chat types other than normal and guild leave the colors untouched.
        holder.messageText.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));

        if (holder.nameText != null) {
          holder.nameText.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
        }
      }

      if (holder.nameText != null) {
        StringBuilder stringBuilder;

        stringBuilder = new StringBuilder();

        // Ranks 1 to 3 show a medal image. Ranks above 3 hide it and write the rank as text; for
        // example, rank 7 gives "[7위] ". Rank 0 or below hides the medal and adds no text.
        if (model.getRank() == 1) {
          holder.medalImage.setVisibility(View.VISIBLE);
          holder.medalImage.setImageResource(R.drawable.gold_medal);
        } else if (model.getRank() == 2) {
          holder.medalImage.setVisibility(View.VISIBLE);
          holder.medalImage.setImageResource(R.drawable.silver_medal);
        } else if (model.getRank() == 3) {
          holder.medalImage.setVisibility(View.VISIBLE);
          holder.medalImage.setImageResource(R.drawable.bronze_mdeal);
        } else if (model.getRank() > 3) {
          holder.medalImage.setVisibility(View.GONE);
          holder.medalImage.setImageResource(0);
          stringBuilder.append(String.format("[%d위] ", model.getRank()));
        } else {
          holder.medalImage.setVisibility(View.GONE);
          holder.medalImage.setImageResource(0);
        }

        // Example: rank 7, level 35, guild Alpha and nickname Kai give "[7위] [Lv 35] [Alpha] Kai".
        // An empty or null guild drops its bracket.
        stringBuilder.append(String.format("[Lv %d] ", model.getLevel()));

        if (!TextUtils.isEmpty(model.getGuild())) {
          stringBuilder.append(String.format("[%s] ", model.getGuild()));
        }

        stringBuilder.append(String.format("%s", model.getNickname()));

        holder.nameText.setText(stringBuilder.toString());
        holder.messageText.setText(model.getMessage());
      }
      else {
        StringBuilder stringBuilder;

        stringBuilder = new StringBuilder();

        if (model.getRank() == 1) {
          holder.medalImage.setVisibility(View.VISIBLE);
          holder.medalImage.setImageResource(R.drawable.gold_medal);
        } else if (model.getRank() == 2) {
          holder.medalImage.setVisibility(View.VISIBLE);
          holder.medalImage.setImageResource(R.drawable.silver_medal);
        } else if (model.getRank() == 3) {
          holder.medalImage.setVisibility(View.VISIBLE);
          holder.medalImage.setImageResource(R.drawable.bronze_mdeal);
        } else if (model.getRank() > 3) {
          holder.medalImage.setVisibility(View.GONE);
          holder.medalImage.setImageResource(0);
          stringBuilder.append(String.format("[%d위] ", model.getRank()));
        }

        // Here level, guild and nickname are left out, and only the rank prefix comes before the
        // message, e.g. "[7위] hello".
        holder.messageText.setText(stringBuilder.toString() + model.getMessage());
      }
    } catch (Exception ignored) {}
  }

  @Override
  public int getItemCount() {
    return chats.size();
  }


  @Override
  public int getItemViewType(int position) {
    return chats.get(position).getViewType();
  }

  /**
   * Holds the views of both layouts. nameText is null when the inflated layout has no name view,
   * and binding checks this to choose its branch.
   */
  public static final class ChatViewHolder extends RecyclerView.ViewHolder {
    public final TextView  nameText;
    public final TextView  messageText;
    public final ImageView chatImage;
    public final ImageView medalImage;

    public ChatViewHolder(View itemView) {
      super(itemView);

      nameText = itemView.findViewById(R.id.chattemplate_name);
      messageText = itemView.findViewById(R.id.chattemplate_msg);
      chatImage = itemView.findViewById(R.id.iv_chat);
      medalImage = itemView.findViewById(R.id.iv_medal);
    }
  }
}
