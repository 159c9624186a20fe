/*
 * Opens the delete-character dialog for a character row unless the current activity reports that
 * progress is shown. The dialog holds a text field hinted "delete". Its OK button passes the
 * field, adapter, holder and list view to DeleteConfirmListener, which carries out the deletion.
 */
package app.adapter;

import androidx.appcompat.app.AlertDialog;
import app.base.GameActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;

public final class DeleteItemClickListener implements View.OnClickListener {

    public final CharacterListAdapter adapter;
    public final ViewGroup parent;
    public final CharacterListAdapter.CharacterViewHolder holder;

    /**
     * The recycler view is stored as a plain ViewGroup, and its context builds both the dialog and
     * the field.
     */
    public DeleteItemClickListener(RecyclerView recyclerView, CharacterListAdapter.CharacterViewHolder holder,
            CharacterListAdapter characterListAdapter) {
        this.adapter = characterListAdapter;
        this.parent = recyclerView;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CharacterListAdapter adapter = this.adapter;
        ViewGroup rv = this.parent;
        CharacterListAdapter.CharacterViewHolder characterViewHolder = this.holder;
        GameActivity activity = GameActivity.instance;

        // While progress is shown, taps are ignored, so no second dialog opens over a running
        // request.
        if (!activity.progressShown) {
            EditText editText = new EditText(rv.getContext());
            // This is only a hint: the field starts empty, so the user has to type the word for
            // the deletion to proceed.
            editText.setHint("delete");

            AlertDialog.Builder builder = new AlertDialog.Builder(rv.getContext());
            builder.setTitle(R.string.delete);
            builder.setView(editText);
            builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(adapter, editText, activity, characterViewHolder, rv));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
}
