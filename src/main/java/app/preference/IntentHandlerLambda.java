/*
 * Suspend lambda run in a StateScope that reads a preference from a captured Intent through
 * PreferenceSync.getPreferenceFromIntent. It forwards that preference to onEventReceived only when
 * it is a PaymentPreference. create copies the captured PreferenceSync and Intent into a new
 * instance and keeps the scope in L$0. invoke then runs the body at once; the body does not
 * suspend and ends with Unit.
 */
package app.preference;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.state.StateScope;
import com.example.tapestri.model.preference.BaseParcelable;
import com.example.tapestri.model.preference.PaymentPreference;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class IntentHandlerLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Intent $intent;
    public Object L$0;
    public final PreferenceSync this$0;

    public IntentHandlerLambda(PreferenceSync preferenceSync, Intent intent, Continuation continuation) {
        super(2, continuation);
        this.this$0 = preferenceSync;
        this.$intent = intent;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        IntentHandlerLambda intentHandlerLambda = new IntentHandlerLambda(this.this$0, this.$intent, continuation);
        intentHandlerLambda.L$0 = obj;
        return intentHandlerLambda;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a StateScope and the second a Continuation, or the casts
        // throw ClassCastException.
        return ((IntentHandlerLambda) create((StateScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        PreferenceSync preferenceSync = this.this$0;
        BaseParcelable preference = preferenceSync.getPreferenceFromIntent(this.$intent);
        PaymentPreference paymentPreference;
        // Any other preference type, or null, leaves paymentPreference null, because instanceof is
        // false for null, so nothing is forwarded.
        if (preference instanceof PaymentPreference) {
            paymentPreference = (PaymentPreference) preference;
        } else {
            paymentPreference = null;
        }
        if (paymentPreference != null) {
            preferenceSync.onEventReceived(paymentPreference);
        }
        return Unit.INSTANCE;
    }
}
