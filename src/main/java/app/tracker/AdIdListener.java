package app.tracker;

/**
 * Receives the advertising ID, or null when it could not be read.
 */
public interface AdIdListener {
    void onAdId(String adId);
}
