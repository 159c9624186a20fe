package app.push;

/**
 * Work whose result, or failure, completes a task.
 */
public interface TaskRunner {
    /**
     * A thrown exception fails the task instead of completing it.
     */
    Object compute() throws Exception;
}
