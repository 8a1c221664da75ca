/*
 * A two-argument suspend function for location availability updates whose body ignores its
 * argument and completes with Unit at once. The create method drops the passed value and builds a
 * fresh instance with only the completion. The invoke method then runs it immediately with Unit as
 * the resume value.
 */
package app.location;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

// Availability handler that does nothing with the update.
public final class LocationAvailabilityCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   public LocationAvailabilityCollector(Continuation completion) {
      super(2, completion);
   }

   @Override
   @NotNull
   public final Continuation create(Object value, @NotNull Continuation completion) {
      return (Continuation)(new LocationAvailabilityCollector(completion));
   }

   @Override
   public Object invoke(Object availability, Object completion) {
      return ((LocationAvailabilityCollector)this.create(availability, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // throwOnFailure rethrows only if the resume value is a Result failure; invoke always passes
      // Unit, so this returns normally.
      ResultKt.throwOnFailure(result);
      return Unit.INSTANCE;
   }
}
