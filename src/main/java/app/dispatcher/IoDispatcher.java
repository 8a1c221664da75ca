/*
 * Singleton Dispatcher that passes 1 to its parent constructor, where DefaultDispatcher passes 0.
 */
package app.dispatcher;

import org.jetbrains.annotations.NotNull;

public final class IoDispatcher extends Dispatcher {
   @NotNull
   public static final IoDispatcher INSTANCE = new IoDispatcher();

   public IoDispatcher() {
      super(1);
   }
}
