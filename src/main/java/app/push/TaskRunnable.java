/*
 * Runs one of two posted actions chosen by kind: kind 0 computes a TaskRunner's value into a
 * TaskCompletionSource, and any other kind removes a TextView from a ConstraintLayout.
 */
package app.push;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TaskRunnable implements Runnable {
    // Selects which of the bundled tasks this instance performs.
    public final int kind;
    public final Object target;
    public final Object extra;

    public TaskRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }



    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TaskRunner taskRunner = (TaskRunner) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.extra;
                taskRunner.getClass();
                try {
                    // A thrown Exception becomes the task's failure instead of escaping run, so
                    // listeners see either the computed result or that exception.
                    taskCompletionSource.setResult(taskRunner.compute());
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }

            default:
                ((ConstraintLayout) this.target).removeView((TextView) this.extra);
                return;
        }
    }
}
