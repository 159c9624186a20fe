package app.messaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telvero.colosseum2.util.MyApplication;

/**
 * Keeps the push token fetched at start-up; sign-up sends it to the server, and MainActivity does
 * when it differs from the one stored on the player.
 */
public final class MessagingTaskListener implements OnCompleteListener<String> {
    @Override
    public final void onComplete(Task<String> task) {
        // A failed fetch leaves userToken as it was and reports nothing.
        if (task.isSuccessful()) {
            MyApplication.userToken = task.getResult();
        }
    }
}
