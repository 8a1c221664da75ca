package app.location4;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ActivityTransitionHelper {
    @NotNull
    public static final ActivityTransitionHelper INSTANCE = new ActivityTransitionHelper();

    public final ActivityTransition createTransition(int activityType, int transitionType) {
        // c receives the activity type and b the transition type.
        return new ActivityTransition.Builder().setActivityType(activityType).setActivityTransition(transitionType).build();
    }

    @NotNull
    public final ActivityTransitionRequest buildTransitionRequest() {
        // Each of the five activity types is paired with transition 0 and 1, giving ten entries.
        return new ActivityTransitionRequest(CollectionsKt.listOf(new ActivityTransition[]{createTransition(0, 0), createTransition(0, 1), createTransition(1, 0), createTransition(1, 1), createTransition(8, 0), createTransition(8, 1), createTransition(3, 0), createTransition(3, 1), createTransition(7, 0), createTransition(7, 1)}));
    }
}
