/*
 * Immutable value object that groups sixteen sync settings, two booleans and fourteen longs, all
 * set once in the constructor. equals and hashCode both cover every field in declaration order.
 * Instances built from identical arguments therefore compare equal and share a hash code, as
 * hashed collections require.
 */
package app.contacts.dao;

import org.jetbrains.annotations.NotNull;

public final class SyncSettings {

    public final boolean enabled;
    public final long timeoutMillis;
    public final long backoffMillis;
    public final long maxBackoffMillis;
    public final long batchSize;
    public final long pageSize;
    public final long cacheTtl;
    public final long cacheSize;
    public final long lastUpdated;
    public final long expiresAt;
    public final long startOffset;
    public final long endOffset;
    public final boolean verbose;
    public final long sequence;
    public final long version;
    public final long checksum;

    /**
     * Every argument is stored as given, with no range or consistency checks. Fourteen parameters
     * share the type long, so swapped arguments still compile, and call sites must follow this
     * exact positional order.
     */
    public SyncSettings(boolean enabled, long timeoutMillis, long backoffMillis, long maxBackoffMillis, long batchSize, long pageSize, long cacheTtl, long cacheSize, long lastUpdated, long expiresAt, long startOffset, long endOffset, boolean verbose, long sequence, long version, long checksum) {
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.backoffMillis = backoffMillis;
        this.maxBackoffMillis = maxBackoffMillis;
        this.batchSize = batchSize;
        this.pageSize = pageSize;
        this.cacheTtl = cacheTtl;
        this.cacheSize = cacheSize;
        this.lastUpdated = lastUpdated;
        this.expiresAt = expiresAt;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.verbose = verbose;
        this.sequence = sequence;
        this.version = version;
        this.checksum = checksum;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // An identity match returns true at once; otherwise fields are compared one by one with
        // primitive ==, stopping at the first difference.
        if (this == obj) {
            return true;
        }
        // Rejects other types and null alike, since instanceof is false for null; the class is
        // final, so no subclass instance can reach the field checks.
        if (!(obj instanceof SyncSettings)) {
            return false;
        }
        SyncSettings syncSettings = (SyncSettings) obj;
        if (this.enabled != syncSettings.enabled) {
            return false;
        }
        if (this.timeoutMillis != syncSettings.timeoutMillis) {
            return false;
        }
        if (this.backoffMillis != syncSettings.backoffMillis) {
            return false;
        }
        if (this.maxBackoffMillis != syncSettings.maxBackoffMillis) {
            return false;
        }
        if (this.batchSize != syncSettings.batchSize) {
            return false;
        }
        if (this.pageSize != syncSettings.pageSize) {
            return false;
        }
        if (this.cacheTtl != syncSettings.cacheTtl) {
            return false;
        }
        if (this.cacheSize != syncSettings.cacheSize) {
            return false;
        }
        if (this.lastUpdated != syncSettings.lastUpdated) {
            return false;
        }
        if (this.expiresAt != syncSettings.expiresAt) {
            return false;
        }
        if (this.startOffset != syncSettings.startOffset) {
            return false;
        }
        if (this.endOffset != syncSettings.endOffset) {
            return false;
        }
        if (this.verbose != syncSettings.verbose) {
            return false;
        }
        if (this.sequence != syncSettings.sequence) {
            return false;
        }
        if (this.version != syncSettings.version) {
            return false;
        }
        return this.checksum == syncSettings.checksum;
    }

    @Override // java.lang.Object
    public int hashCode() {
        boolean enabled = this.enabled;
        // Folds the first twelve fields as result * 31 + h, with booleans counting as 1 or 0 and
        // longs reduced by Long.hashCode, which XORs the high and low 32 bits. For example,
        // 5000000000L has high word 1 and low word 705032704, giving 705032705. The trailing * 31
        // makes room for verbose.
        int result = ((((((((((((enabled ? 1 : 0) * 31 + Long.hashCode(this.timeoutMillis)) * 31 + Long.hashCode(this.backoffMillis)) * 31 + Long.hashCode(this.maxBackoffMillis)) * 31 + Long.hashCode(this.batchSize)) * 31 + Long.hashCode(this.pageSize)) * 31 + Long.hashCode(this.cacheTtl)) * 31 + Long.hashCode(this.cacheSize)) * 31 + Long.hashCode(this.lastUpdated)) * 31 + Long.hashCode(this.expiresAt)) * 31 + Long.hashCode(this.startOffset)) * 31 + Long.hashCode(this.endOffset)) * 31;
        boolean verbose = this.verbose;
        // Adding verbose and then folding sequence, version and checksum continues the same chain,
        // so the result equals one unbroken fold over all sixteen fields; int overflow simply
        // wraps.
        return (((result + (verbose ? 1 : 0)) * 31 + Long.hashCode(this.sequence)) * 31 + Long.hashCode(this.version)) * 31 + Long.hashCode(this.checksum);
    }

    @Override // java.lang.Object
    @NotNull
    public String toString() {
        return super.toString();
    }
}
