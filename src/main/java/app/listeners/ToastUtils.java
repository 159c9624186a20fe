package app.listeners;

import android.content.Context;

public final class ToastUtils {
    private ToastUtils() {
    }

    /** Same as MessageHelper.appendAndToast: appends the value and suffix, then shows a toast. */
    public static void appendAndShow(StringBuilder builder, int value, String suffix, Context context, int duration) {
        MessageHelper.appendAndToast(builder, value, suffix, context, duration);
    }
}
