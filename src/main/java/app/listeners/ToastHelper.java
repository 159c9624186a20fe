package app.listeners;

import android.content.Context;

public final class ToastHelper {
    private ToastHelper() {
    }

    /** Same as MessageHelper.appendAndToast: appends the value and suffix, then shows a toast. */
    public static void show(StringBuilder builder, int value, String suffix, Context context, int duration) {
        MessageHelper.appendAndToast(builder, value, suffix, context, duration);
    }
}
