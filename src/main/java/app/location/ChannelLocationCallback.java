/*
 * Bridges Play Services location callbacks into coroutines. Each availability or result update is
 * wrapped, together with its handler, into a continuation object and started with launch on the
 * stored scope and context. The callback methods return at once, and this class neither waits for
 * the handlers nor orders them.
 */
package app.location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.google.android.gms.location.LocationCallback;

// Hands each location callback to its handler in a new coroutine on the given scope and context.
public final class ChannelLocationCallback extends LocationCallback {
   public final CoroutineScope scope;
   /**
    * Extra context merged into the scope's context for each launch; LocationCollectorSetup passes
    * a dispatcher plus a job, so cancelling that job cancels the handler coroutines still running.
    */
   public final CoroutineContext context;
   public final Function2 resultHandler;
   public final Function2 availabilityHandler;

   public ChannelLocationCallback(CoroutineScope scope, CoroutineContext context, Function2 resultHandler, Function2 availabilityHandler) {
      super();
      this.scope = scope;
      this.context = context;
      this.resultHandler = resultHandler;
      this.availabilityHandler = availabilityHandler;
   }

   @Override
   public void onLocationAvailability(LocationAvailability availability) {
      BuildersKt.launch(this.scope, this.context, CoroutineStart.DEFAULT, new AvailabilityContinuation(availability, this.availabilityHandler, null));
   }

   @Override
   public void onLocationResult(LocationResult result) {
      BuildersKt.launch(this.scope, this.context, CoroutineStart.DEFAULT, new LocationResultContinuation(result, this.resultHandler, null));
   }
}
