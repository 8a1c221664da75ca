package tracing;

/**
 * Thin wrapper around {@link android.os.Trace}.
 */
public final class TraceSection {

    /**
     * Wrapper to start a section of code to be traced.
     *
     * @param sectionName A {@code String} giving a label used to identify the section
     *                      of code that is being traced, e.g. {@code IoManager#fileRead}.
     */
    public static void beginTrace(String sectionName) {
        android.os.Trace.beginSection(sectionName);
    }

    /**
     * Wrapper to end a section of code to be traced.
     */
    public static void endTrace() {
        // Closes the most recently begun section; each call must pair with a beginTrace on the
        // same thread.
        android.os.Trace.endSection();
    }
}
