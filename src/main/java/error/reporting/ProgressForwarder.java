package error.reporting;

/**
 * Implementation of {@link ProgressListener} that relays progress updates
 * to the task's progress mechanism.
 */
public class ProgressForwarder implements ProgressListener {
    public final HttpAsyncTask task;

    public ProgressForwarder(final HttpAsyncTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int current, int total) {
        // Order matters: onProgressUpdate reads index 0 as current and index 1 as total.
        HttpAsyncTask.publishProgressValues(task, new Integer[]{current, total});
    }
}
