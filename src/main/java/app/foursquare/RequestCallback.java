/*
 * Base class for request callbacks with four lifecycle hooks: start, success, fail and finish. The
 * final send methods are the entry points callers use, and each forwards its arguments unchanged
 * to the matching abstract hook. Nothing here enforces an order among them. The id starts as an
 * empty string until setId is called.
 */
package app.foursquare;

import com.ixtaren.api.types.FoursquareType;
import com.ixtaren.api.types.ResponseV2;
import com.ixtaren.internal.network.FoursquareError;

import org.jetbrains.annotations.NotNull;

public abstract class RequestCallback<T extends FoursquareType> {
   @NotNull
   private String id = "";

   @NotNull
   public final String getId() {
      return this.id;
   }

   public final void setId(@NotNull String id) {
      this.id = id;
   }

   /**
    * A failure receives the request id, error, message, raw response and the task that ran, so a
    * handler can inspect the task as well as the error.
    */
   public abstract void onFail(@NotNull String requestId, FoursquareError error, String errorMessage, ResponseV2<T> response, ApiTask<T> task);

   public abstract void onFinish(@NotNull String requestId);

   public abstract void onStart(@NotNull String requestId);

   /**
    * Unlike the other hooks, success receives a Tag rather than the request id.
    */
   public abstract void onSuccess(T result, @NotNull RequestCallback.Tag tag);

   public final void sendFail(@NotNull String requestId, FoursquareError error, String errorMessage, ResponseV2<T> response, ApiTask<T> task) {
      this.onFail(requestId, error, errorMessage, response, task);
   }

   public final void sendFinish(@NotNull String requestId) {
      this.onFinish(requestId);
   }

   public final void sendStart(@NotNull String requestId) {
      this.onStart(requestId);
   }

   public final void sendSuccess(T result, @NotNull RequestCallback.Tag tag) {
      this.onSuccess(result, tag);
   }

   /**
    * Leaves start, finish and fail as no-ops, so a subclass needs to implement only onSuccess.
    */
   public abstract static class EmptyCallback<T extends FoursquareType> extends RequestCallback<T> {
      @Override
      public void onFail(@NotNull String requestId, FoursquareError error, String errorMessage, ResponseV2<T> response, ApiTask<T> task) {
      }

      @Override
      public void onFinish(@NotNull String requestId) {
      }

      @Override
      public void onStart(@NotNull String requestId) {
      }

      @Override
      public abstract void onSuccess(T result, @NotNull RequestCallback.Tag tag);
   }

   /**
    * The constructor stores neither argument, so a Tag instance holds no readable data.
    */
   public static final class Tag {
      public Tag(@NotNull String name, int value) {
      }
   }
}
