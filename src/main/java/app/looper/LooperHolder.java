/*
 * Supplies one Looper, produced by LooperInitializer on the first getLooper call and cached by the
 * lazy for later calls.
 */
package app.looper;

import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public abstract class LooperHolder {
   @NotNull
   public static final Lazy looperLazy = LazyKt.lazy(LooperInitializer.instance);

   @NotNull
   public static final Looper getLooper() {
      return (Looper)looperLazy.getValue();
   }
}
