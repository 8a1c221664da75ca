package error.reporting;

/**
 * Listener to listen for the download progress.
 */
public interface ProgressListener {

    /**
     * progress counts bytes so far; total is -1 when the length is unknown.
     */
    void onProgress(int progress, int total);
}
