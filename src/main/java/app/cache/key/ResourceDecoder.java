package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources based on data read from a source.
 *
 * @param <T> The data type the resource can be decoded from.
 * @param <Z> The type of resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * Returns true if the data can be decoded by the decoder and false otherwise.
   *
   * @param source       The raw unstructured data (for example raw bytes).
   * @param options      The options to apply when decoding the resource.
   * @return {@code true} if the ResourceDecoder can decode the data, and {@code false} otherwise.
   */
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Returns a resource containing a decoded representation of the given unstructured source.
   *
   * @param source       The raw unstructured data (for example raw bytes).
   * @param width        The ideal width to decode at.
   * @param height       The ideal height to decode at.
   * @param options      The options to apply when decoding the resource.
   * @return The decoded resource.
   */
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
      throws IOException;
}
