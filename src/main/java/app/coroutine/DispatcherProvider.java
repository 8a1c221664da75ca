package app.coroutine;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DispatcherProvider {
   @NotNull
   public static final CoroutineDispatcher defaultDispatcher() {
      // Returns whatever Dispatchers.getDefault() yields on each call; nothing is cached here.
      return Dispatchers.getDefault();
   }
}
