/*
 * Serves two unrelated callbacks, and which method is called decides how target and extra are
 * cast. As a Consumer, it handles the reply to a request that adds a character on
 * CharacterActivity. It hides the progress indicator, appends the new entry on 204, and toasts on
 * 409 or any other status. As a DamageListener, it shows a hit's damage on GuildPvpActivity
 * against the layout passed as extra and then resyncs the HP bars.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.GameActivity;
import app.util.DamageListener;

import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.GuildPvpActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.CharacterListModel;

public final class NicknameCallback implements Consumer, DamageListener
{

    public final GameActivity target;
    public final Object extra;

    public NicknameCallback(GameActivity target, Object extra)
    {
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void accept(Object o)
    {
        CharacterActivity activity = (CharacterActivity) target;
        final String nickname = (String) extra;
        Response response = (Response) o;
        activity.setProgressVisible(false);
        // 204 and 409 are the only statuses handled specially; any other code, e.g. 500, is shown
        // as its bare number.
        switch (response.code())
        {
            case 204:
                // The nickname is trimmed before storing, e.g. " Ann " becomes "Ann"; the adapter
                // is then told of a single insert at the new last index.
                activity.characters.add(new CharacterListModel(1, nickname.trim()));
                activity.characterList.getAdapter().notifyItemInserted(activity.characters.size() - 1);
                break;
            case 409:
                Toast.makeText(activity, R.string.already_exist_nickname, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, response.code() + "", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onHit(Integer tempDamage, Boolean wasCritical, Object a)
    {
        GuildPvpActivity activity = (GuildPvpActivity) target;
        ConstraintLayout boostButton = (ConstraintLayout) extra;
        MotionEvent motionEvent = (MotionEvent) a;

        // Damage is drawn in white ("#ffffff") with R.id.myhp passed along, and the HP bars are
        // synced after the text is shown.
        activity.showDamageText(String.valueOf(tempDamage), wasCritical, boostButton, R.id.myhp, "#ffffff");
        activity.syncHpBars();

    }
}
