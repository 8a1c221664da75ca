package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for writing data from a resource.
 *
 * @param <T> The type of the data contained by the resource.
 */

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  /**
   * Returns an {@link com.bumptech.glide.load.EncodeStrategy} for the given options.
   *
   * @param options Never {@code null}.
   */
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
