package app.handlers;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.adapter.AttendanceAdapter;
import app.battle2.PlayerState;
import app.util.Callback;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

/**
 * One object serves several callbacks; kind picks the branch and target must have the type that
 * branch casts to.
 */
public final class ClickHandler implements Toolbar.OnMenuItemClickListener, Callback, Consumer {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 2: the world boss list's help menu. */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WorldBoss2ListActivity activity = (WorldBoss2ListActivity) target;
        if (menuItem.getItemId() == R.id.menu_help) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.help);
            builder.setMessage(R.string.raid_help);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        // Returns true for every item, so each click counts as handled.
        return true;
    }

    /** Kind 3: a server notice (116) on the world boss screen; element 1 is its text. */
    @Override
    public final void onResult(Object result) {
        WorldBoss2MainActivity activity = (WorldBoss2MainActivity) target;
        List list = (List) result;
        // Element 1 may be any type; String.valueOf turns it into the toast text.
        Toast.makeText(activity, String.valueOf(list.get(1)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Kind 5: the attendance reward was claimed; the row's button keeps the reward's text ("50 GEM",
     * "250 GEM", "1500 GEM"), and on a 200 those gems go to the player and the character is saved.
     */
    @Override
    public final void accept(Object obj) {
        AttendanceAdapter.AttendanceViewHolder holder = (AttendanceAdapter.AttendanceViewHolder) target;
        Response response = (Response) obj;
        // Any status other than 200 shows the bare code, e.g. "409" for a second claim.
        String message = response.code() == 200 ? holder.dayButton.getText() + " +" : String.valueOf(response.code());
        Toast.makeText(holder.dayButton.getContext(), message, Toast.LENGTH_SHORT).show();
        if (response.code() == 200) {
            // The count is the text before the first space, so "250 GEM" gives 250; text that does
            // not start with a number throws.
            int gems = Integer.parseInt(holder.dayButton.getText().toString().split(" ")[0]);
            // The gems are added to the current count and then saved, only after a 200.
            PlayerState.instance.setGem(PlayerState.instance.getGem() + gems);
            PlayerState.instance.submitCharacter(null, null);
        }
    }
}
