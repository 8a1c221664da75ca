/*
 * Keeps the caller's list by reference, not a copy, plus a replaceable Function1 callback that
 * starts as NoOpErrorHandler.INSTANCE; getCallback and setCallback read and swap it.
 */
package app.limits;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.callback.CallbackBase;

public final class ListStateHolder extends CallbackBase {
   @NotNull
   public final List items;
   @NotNull
   public Function1 transform;

   public ListStateHolder(@NotNull List items, boolean flag) {
      super(null);
      this.items = items;
      this.transform = NoOpErrorHandler.INSTANCE;
   }

   /**
    * Fixed type id 67251 for every instance.
    */
   @Override
   public long getTypeId() {
      return 67251L;
   }

   @Override
   @NotNull
   public Function1 getCallback() {
      return this.transform;
   }

   @Override
   public void setCallback(@NotNull Function1 transform) {
      this.transform = transform;
   }
}
