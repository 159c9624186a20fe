/*
 * Static wrappers over two API 24 methods: setting progress with animation and requesting
 * drag-and-drop permissions for a drop event.
 */
package app.listeners;

import android.app.Activity;
import android.view.DragEvent;
import android.widget.ProgressBar;

public final class ViewHelper {
    public static void setProgressAnimated(ProgressBar bar, int p) {
        bar.setProgress(p, true);
    }

    public static void requestDragPermission(Activity activity, DragEvent event) {
        // The returned DragAndDropPermissions object is discarded.
        activity.requestDragAndDropPermissions(event);
    }
}
