package app.cache.key;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An interface for uniquely identifying an object.
 *
 * <p>Implementations must implement {@link #hashCode()} and {@link #equals(Object)}.
 */
public interface Key2 {
    /**
     * Key bytes and strings written to digests use this one charset, so equal keys yield equal
     * digests.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Adds all uniquely identifying information to the given digest.
     */
    void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

    /**
     * Caches compare keys with equals and hashCode, so both must agree with what the digest
     * receives.
     */
    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
