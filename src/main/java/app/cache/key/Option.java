package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * Defines a single configurable option identified by a string key, with a default value and a
 * callback that adds the option's value to a disk cache key.
 *
 * @param <T> The type of the option.
 */
public final class Option<T> {

  public final T value;
  public final String key;
  public final CacheKeyUpdater<T> updater;

  @NonNull
  public static <T> Option<T> of(@NonNull String key, T value, @NonNull CacheKeyUpdater<T> updater) {
    return new Option<>(key, value, updater);
  }

  /**
   * Creates an option with the given default value that uses the given cacheKeyUpdater to update
   * its cache key.
   *
   * @param desc A string uniquely identifying the option that is safe to use as a disk cache key.
   * @param defaultValue The value returned when no other value has been set.
   * @param cacheKeyUpdater The callback that adds the option's value to a disk cache key.
   */
  public Option(
      @NonNull String desc, T defaultValue, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    // An empty or null key is rejected here, since the key must identify the option in cache keys.
    this.key = Preconditions.checkNotEmpty(desc);
    this.value = defaultValue;
    this.updater = Preconditions.checkNotNull(cacheKeyUpdater);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> CacheKeyUpdater<T> getEmptyUpdater() {
    // The unchecked cast cannot fail at use because EMPTY_UPDATER never reads its arguments.
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  @NonNull
  public static <T> Option<T> ofKey(@NonNull String key) {
    // With a null default and the empty updater, this option's value never reaches the disk cache
    // key.
    return new Option<>(key, null /* defaultValue */, Option.<T>getEmptyUpdater());
  }

  @NonNull
  public static <T> Option<T> ofKeyValue(@NonNull String key, @NonNull T defaultValue) {
    return new Option<>(key, defaultValue, Option.<T>getEmptyUpdater());
  }

  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  /** Return the default value for the option. */
  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash use only the key, so options sharing a key string match as map keys
    // whatever their defaults or updaters.
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  public void updateDiskCacheKey(@NonNull T value, @NonNull MessageDigest messageDigest) {
    // The key bytes go to the updater so it can tie the value to this option inside the digest.
    updater.update(getKeyBytes(), value, messageDigest);
  }

  public volatile byte[] keyBytes;
  @NonNull
  public final byte[] getKeyBytes() {
    // Two threads may both see null and encode; each stores equal bytes, so either result serves.
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key2.CHARSET);
    }
    return keyBytes;
  }

  /** An callback to update an associated disk cache key. */
  public interface CacheKeyUpdater<T> {
    /** Updates the given disk cache key. */
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
