/*
 * Acts as a coroutine exception handler and context element by forwarding each call to the handler
 * that ScopeHolder.getScope() returned when the object was built. The shared static instance fixes
 * that delegate when the class is first initialized, so later changes to what getScope returns do
 * not reach it.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

import app.store.ScopeHolder;

public final class DelegatingScope implements CoroutineExceptionHandler {
   @NotNull
   public static final DelegatingScope instance = new DelegatingScope();
   public final CoroutineExceptionHandler delegate = ScopeHolder.getScope();

   public DelegatingScope() {
   }

   @Override
   public Object fold(Object initial, @NotNull Function2 operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public CoroutineContext.Element get(@NotNull CoroutineContext.Key key) {
      return this.delegate.get(key);
   }

   @Override
   @NotNull
   public CoroutineContext minusKey(@NotNull CoroutineContext.Key key) {
      return this.delegate.minusKey(key);
   }

   @Override
   @NotNull
   public CoroutineContext plus(@NotNull CoroutineContext context) {
      return this.delegate.plus(context);
   }

   /**
    * Exceptions go straight to the delegate; plus and minusKey likewise return the delegate's
    * contexts, which contain the delegate rather than this wrapper.
    */
   @Override
   public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
      this.delegate.handleException(context, exception);
   }

   @Override
   @NotNull
   public CoroutineContext.Key getKey() {
      return this.delegate.getKey();
   }
}
