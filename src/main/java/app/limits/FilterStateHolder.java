/*
 * Holds a replaceable Function1 callback for the CallbackBase machinery, alongside a FactoryBase
 * source and a second function kept fixed from construction. getCallback and setCallback read and
 * swap the transform field, which starts as NoOpFilterHandler.INSTANCE rather than
 * defaultTransform.
 */
package app.limits;

import app.base2.FactoryBase;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.callback.CallbackBase;

public final class FilterStateHolder extends CallbackBase {
   @NotNull
   public final FactoryBase source;
   @NotNull
   public final Function1 defaultTransform;
   @NotNull
   public Function1 transform;

   public FilterStateHolder(@NotNull FactoryBase source, @NotNull Function1 defaultTransform) {
      super(null);
      this.source = source;
      this.defaultTransform = defaultTransform;
      this.transform = NoOpFilterHandler.INSTANCE;
   }

   /**
    * Fixed type id 64659, the same for every instance.
    */
   @Override
   public long getTypeId() {
      return 64659L;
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
