/*
 * A Callable that runs ErrorDialogs.report with the stored owner and name and returns null, so the
 * call can be handed to a task or an executor.
 */
package app.adapters;

import java.util.concurrent.Callable;

public final class ReportTask implements Callable {
    public final String name;
    public final ErrorDialogs owner;

    public ReportTask(ErrorDialogs errorDialogs, String str) {
        this.owner = errorDialogs;
        this.name = str;
    }

    @Override
    public final Object call() {
        ErrorDialogs.report(this.owner, this.name);
        return null;
    }
}
