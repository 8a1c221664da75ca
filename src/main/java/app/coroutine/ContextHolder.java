/*
 * Holds an Android Context and a lazy value whose initializer, LazyContextInit, is given this
 * holder and runs on the first getValue call.
 */
package app.coroutine;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class ContextHolder {
   @NotNull
   public final Context context;
   @NotNull
   public final Lazy lazyValue = LazyKt.lazy(new LazyContextInit(this));

   public ContextHolder(@NotNull Context context) {
      this.context = context;
   }
}
