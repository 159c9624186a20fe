package errors;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a failed request's error to the player.
 */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    /** Shows the error's message as a toast of the given length (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void show(Throwable error, Context context, int duration) {
        // Only getMessage() is shown, without the exception's class name.
        Toast.makeText(context, error.getMessage(), duration).show();
    }
}
