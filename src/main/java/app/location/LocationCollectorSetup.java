/*
 * Suspend lambda that builds the location callback. Its first argument, a CoroutineScope, is
 * stored by create and used in invokeSuspend to build a ChannelLocationCallback. That callback
 * uses the dispatcher combined with the job as its context and the two captured handlers. The body
 * never suspends, so the callback is returned directly.
 */
package app.location;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;

public final class LocationCollectorSetup extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set by create from the lambda's first argument and cast to CoroutineScope in invokeSuspend,
    * so a non-scope value there fails with ClassCastException.
    */
   public Object source;
   public final CoroutineDispatcher scope;
   public final Job job;
   public final Function2 onResultHandler;
   public final Function2 onAvailabilityHandler;

   public LocationCollectorSetup(CoroutineDispatcher scope, Job job, Function2 onResultHandler, Function2 onAvailabilityHandler, Continuation completion) {
      super(2, completion);
      this.scope = scope;
      this.job = job;
      this.onResultHandler = onResultHandler;
      this.onAvailabilityHandler = onAvailabilityHandler;
   }

   @Override
   @NotNull
   public final Continuation create(Object value, @NotNull Continuation completion) {
      // A new instance per invocation keeps source separate for each call, so one lambda can be
      // invoked for several scopes.
      LocationCollectorSetup setup = new LocationCollectorSetup(this.scope, this.job, this.onResultHandler, this.onAvailabilityHandler, completion);
      setup.source = value;
      return (Continuation)setup;
   }

   @Override
   public Object invoke(Object value, Object completion) {
      return ((LocationCollectorSetup)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      CoroutineScope source = (CoroutineScope)this.source;
      // Adding the job to the dispatcher gives a context with both elements, so handlers launched
      // by the callback run on that dispatcher as children of the job.
      return new ChannelLocationCallback(source, this.scope.plus(this.job), this.onResultHandler, this.onAvailabilityHandler);
   }
}
