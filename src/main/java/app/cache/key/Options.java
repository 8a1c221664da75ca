package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key2 {
  public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  @SuppressWarnings("unchecked")
  public static <T> void updateEntry(
      @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest messageDigest) {
    // The cast relies on set() pairing each option only with a value of its own type.
    option.updateDiskCacheKey((T) value, messageDigest);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Entries are fed to the digest in the map's index order, so the key depends on that order as
    // well as on the entries.
    for (int i = 0; i < values.size(); i++) {
      Option<?> option = values.keyAt(i);
      Object value = values.valueAt(i);
      updateEntry(option, value, messageDigest);
    }
  }

  /**
   * Returns the value set for the given {@link Option option}, or the option's default value if
   * none has been set.
   *
   * @param option The option whose value we want to get.
   * @see #set(Option, Object)
   */
  @SuppressWarnings("unchecked")
  public <T> T get(@NonNull Option<T> option) {
    // containsKey, not a null check, decides here, so a stored value overrides the default.
    return values.containsKey(option) ? (T) values.get(option) : option.getValue();
  }

  /**
   * Sets the given value for the given {@link Option}, replacing any value set before.
   *
   * @param option The option whose value we want to change.
   * @param value The new value of the option.
   */
  @NonNull
  public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  public void putAll(@NonNull Options options) {
    values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;

      // Only explicitly set values count, so an option left at its default differs from one set to
      // that same value.
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
