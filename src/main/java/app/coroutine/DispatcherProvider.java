package app.coroutine;

import org.jetbrains.annotations.NotNull;

import rq.b1_2;
import rq.j0_2;

public abstract class DispatcherProvider {
   @NotNull
   public static final j0_2 defaultDispatcher() {
      // Returns whatever b1_2.b() yields on each call; nothing is cached here.
      return b1_2.b();
   }
}
