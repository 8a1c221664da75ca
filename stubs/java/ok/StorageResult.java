// Stand-in for the survey SDK's wrapped file storage (the SDK is not served).
package ok;

public final class StorageResult {

    public final FileStorage storage;

    public StorageResult(FileStorage storage) {
        this.storage = storage;
    }
}
