/*
 * Base for a serializable API task whose call() just runs execute(), so it can be submitted
 * wherever a Callable is taken. The active flag starts true and is only read and set here; call()
 * does not check it.
 */
package app.foursquare;

import com.ixtaren.api.types.FoursquareType;

import java.io.Serializable;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

public abstract class ApiTask<T extends FoursquareType> implements Callable<ApiResponse<T>>, Serializable {
   public boolean active = true;

   public final boolean isActive() {
      return this.active;
   }

   public abstract void cleanup();

   @NotNull
   public abstract ApiResponse<T> execute();

   public final void setActive(boolean active) {
      this.active = active;
   }

   @Override
   @NotNull
   public ApiResponse<T> call() {
      return this.execute();
   }
}
