/*
 * Maps a measured size to one of six fixed SizeProvider objects. Two tiers are equal, and hash
 * alike, exactly when their measuredSize values match.
 */
package app.network;

import app.session2.Source;
import app.sizes.ApiProvider;
import app.sizes.ConnectionProvider;
import app.sizes.PlaylistProvider;
import app.sizes.ReadTokenProvider;
import app.sizes.SizeProvider;
import app.sizes.StagingProvider;
import app.sizes.SurveyProvider;

import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ReferralTier implements Source {
    public final int measuredSize;

    public ReferralTier(int measuredSize) {
        this.measuredSize = measuredSize;
    }

    @Override
    @NotNull
    public SizeProvider provide() {
        // Returns the first provider whose size matches
        for (SizeProvider sizeProvider : CollectionsKt.listOf(new SizeProvider[]{PlaylistProvider.INSTANCE, StagingProvider.INSTANCE, ConnectionProvider.INSTANCE, ReadTokenProvider.INSTANCE, SurveyProvider.INSTANCE, ApiProvider.INSTANCE})) {
            // Providers are checked in list order, so if two report the same size the earlier one
            // is returned. A size that no provider reports throws NoSuchElementException.
            if (sizeProvider.getSize() == this.measuredSize) {
                return sizeProvider;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReferralTier)) {
            return false;
        }
        ReferralTier other = (ReferralTier) o;
        return this.measuredSize == other.measuredSize;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so a tier of size 10 hashes to 10.
        return Integer.hashCode(this.measuredSize);
    }

    @Override
    @NotNull
    public String toString() {
        // Object.toString uses the overridden hashCode, so a tier of size 10 prints as
        // app.network.ReferralTier@a.
        return super.toString();
    }
}
