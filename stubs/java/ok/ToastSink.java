// Stand-in for the survey SDK's message sink (the SDK is not served).
package ok;

public interface ToastSink {

    void ingest(String message);
}
