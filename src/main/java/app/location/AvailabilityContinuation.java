package app.location;

import com.google.android.gms.location.LocationAvailability;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

// Hands one availability update to its handler.
public final class AvailabilityContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public int label;
   public final LocationAvailability availability;
   public final Function2 handler;

   public AvailabilityContinuation(LocationAvailability availability, Function2 handler, Continuation completion) {
      super(2, completion);
      this.availability = availability;
      this.handler = handler;
   }

   @Override
   @NotNull
   public final Continuation create(Object value, @NotNull Continuation completion) {
      return new AvailabilityContinuation(this.availability, this.handler, completion);
   }

   @Override
   public Object invoke(Object scope, Object completion) {
      return ((AvailabilityContinuation)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      if (this.label == 0) {
         ResultKt.throwOnFailure(result);
         this.label = 1;
         if (this.handler.invoke(this.availability, this) == suspended) {
            return suspended;
         }
      } else {
         ResultKt.throwOnFailure(result);
      }
      return Unit.INSTANCE;
   }
}
