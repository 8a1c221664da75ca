package registry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import tracked.CollisionPredictor;

/** Tracks the window of each resumed activity of the app, from install on. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityTracker instance;

    private final Map<Activity, CollisionPredictor> tracked = new LinkedHashMap<>();

    public static synchronized void install(Application application) {
        instance = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(instance);
    }

    /** Null until install. */
    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized Collection<CollisionPredictor> getPredictors() {
        return new ArrayList<>(tracked.values());
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        tracked.put(activity, new CollisionPredictor(activity.getWindow().getDecorView()));
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        tracked.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
