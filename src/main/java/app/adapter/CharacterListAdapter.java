/*
 * Binds a list of character models to rows that show the level and nickname, each with a start
 * button and a delete button. Click listeners are attached once per holder in onCreateViewHolder
 * and receive the holder and this adapter. They can therefore find the clicked row from the
 * holder's position when the click happens, not from an index captured at bind time.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.CharacterListModel;

import java.util.List;

public final class CharacterListAdapter extends RecyclerView.Adapter<CharacterListAdapter.CharacterViewHolder> {

    /**
     * Public so the click listeners can read the backing list. The raw-typed constructor argument
     * is stored as given, so every element must be a CharacterListModel, or binding fails with a
     * ClassCastException.
     */
    public final List<CharacterListModel> characters;
    public final String label;

    public CharacterListAdapter(String label, List characters) {
        this.characters = characters;

        this.label = label;
    }

    @NonNull
    @Override
    public CharacterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_character, parent, false);

        CharacterViewHolder characterViewHolder = new CharacterViewHolder(view);

        characterViewHolder.startButton.setOnClickListener(new CharacterClickListener(parent, characterViewHolder, this));
        // The delete listener casts parent to RecyclerView. This holds when the adapter is
        // attached to a RecyclerView, because that view is the parent passed to
        // onCreateViewHolder.
        characterViewHolder.deleteButton.setOnClickListener(new DeleteItemClickListener((RecyclerView) parent, characterViewHolder, this));

        return characterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CharacterViewHolder holder, int position) {
        int level;
        String nickname;
        String levelInfo;

        level    = characters.get(position).getLevel();
        nickname = characters.get(position).getNickname();

        // For example, level 12 is shown as "Level : 12".
        levelInfo = "Level : " + level;

        holder.levelText.setText(levelInfo);
        holder.nicknameText.setText(nickname);

    }

    @Override
    public int getItemCount() {
        return characters.size();
    }

    public static final class CharacterViewHolder extends RecyclerView.ViewHolder {
        public final TextView levelText;
        public final TextView nicknameText;
        public final Button startButton;
        public final Button deleteButton;


        public CharacterViewHolder(View itemView) {
            super(itemView);

            levelText    = itemView.findViewById(R.id.tv_level);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            startButton  = itemView.findViewById(R.id.btn_start);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }
}
