package app.cache.key;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * Applies a transformation or manipulation to given object, returning a new {@link
 * Resource} containing the transformed object.
 *
 * @param <T> The type of the object that will be transformed.
 */
public interface Transformation<T> extends Key2 {

  /**
   * Returns a transformed resource for the given resource.
   *
   * @param context The context to use for the transformation.
   * @param resource The resource wrapping the current object to be transformed.
   * @param outWidth The ideal width of the final resource returned from this method.
   * @param outHeight The ideal height of the final resource returned from this method.
   */
  @NonNull
  Resource<T> transform(
      @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
