package app.listeners;

import android.view.View;
import android.widget.Button;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

import java.util.List;

/**
 * Takes the numbers of the achievements the player has already claimed and hides their buttons,
 * the same way each claim listener hides its button. Button i claims achievement i.
 */
public final class LevelButtonsUpdater implements Consumer {
    public final AchievementFragment fragment;
    public final Button[] buttons;

    public LevelButtonsUpdater(AchievementFragment fragment, Button... buttons) {
        this.fragment = fragment;
        this.buttons = buttons;
    }

    @Override
    public final void accept(Object obj) {
        Response response = (Response) obj;
        // Any code but 200 shows that code and leaves the screen.
        if (response.code() != 200) {
            MessageHelper.appendAndToast(new StringBuilder(), response.code(), "", fragment.requireContext(), 0);
            fragment.requireActivity().onBackPressed();
            return;
        }
        List<Integer> claimed = (List<Integer>) response.body();
        // Null numbers and numbers outside the button array are skipped, so an unknown achievement
        // changes nothing.
        for (Integer no : claimed) {
            if (no != null && no >= 0 && no < buttons.length) buttons[no].setVisibility(View.INVISIBLE);
        }
    }
}
