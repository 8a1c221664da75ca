/*
 * Adds nothing to HolderBase; its constructor passes null upward.
 */
package app.sync4;

public final class DefaultSyncWorker extends HolderBase {

    public DefaultSyncWorker() {
        super(null);
    }
}
