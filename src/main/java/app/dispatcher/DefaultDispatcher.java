/*
 * Singleton Dispatcher that passes 0 to its parent constructor; IoDispatcher is the same with 1.
 */
package app.dispatcher;

import org.jetbrains.annotations.NotNull;

public final class DefaultDispatcher extends Dispatcher {
   @NotNull
   public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

   public DefaultDispatcher() {
      super(0);
   }
}
