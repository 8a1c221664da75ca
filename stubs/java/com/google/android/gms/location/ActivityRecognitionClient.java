// Stand-in for Play services' activity recognition client (Play services is not on these machines).
// It follows the device through Android's LocationManager and tells the activity from the speed of
// each fix: IN_VEHICLE from 5 m/s, ON_FOOT from 0.5 m/s, STILL below. Activity updates go to their
// PendingIntent at most once per requested interval; on each change of activity every transition
// request gets the exit of the old activity and the entry of the new one. Results travel in the
// intent extras that ActivityRecognitionResult and ActivityTransitionResult read back.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecognitionClient {

    static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";
    static final String EXTRA_TRANSITION_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";

    private static final Map<PendingIntent, long[]> activityUpdates = new LinkedHashMap<>();
    private static final Map<PendingIntent, ActivityTransitionRequest> transitionUpdates = new LinkedHashMap<>();
    private static LocationListener listener;
    /** The location manager the listener hears, that of the application that asked for updates last. */
    private static LocationManager listenedTo;
    private static int lastActivity = DetectedActivity.UNKNOWN;

    private final Context context;

    ActivityRecognitionClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent pendingIntent) {
        synchronized (activityUpdates) {
            activityUpdates.put(pendingIntent, new long[]{detectionIntervalMillis, Long.MIN_VALUE});
            listen();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent pendingIntent) {
        synchronized (activityUpdates) {
            activityUpdates.remove(pendingIntent);
            unlistenIfIdle();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent pendingIntent) {
        synchronized (activityUpdates) {
            transitionUpdates.put(pendingIntent, request);
            listen();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityTransitionUpdates(PendingIntent pendingIntent) {
        synchronized (activityUpdates) {
            transitionUpdates.remove(pendingIntent);
            unlistenIfIdle();
        }
        return Tasks.forResult(null);
    }

    static int activityFor(float speedMetersPerSecond) {
        if (speedMetersPerSecond >= 5f) {
            return DetectedActivity.IN_VEHICLE;
        }
        return speedMetersPerSecond >= 0.5f ? DetectedActivity.ON_FOOT : DetectedActivity.STILL;
    }

    private void listen() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (listenedTo == manager) {
            return;
        }
        listenedTo = manager;
        listener = this::onLocation;
        lastActivity = DetectedActivity.UNKNOWN;
        for (String provider : manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // Without the location permission this provider sends nothing.
            }
        }
    }

    private void unlistenIfIdle() {
        if (listener != null && activityUpdates.isEmpty() && transitionUpdates.isEmpty()) {
            listenedTo.removeUpdates(listener);
            listener = null;
            listenedTo = null;
        }
    }

    private void onLocation(Location location) {
        int activity = activityFor(location.hasSpeed() ? location.getSpeed() : 0f);
        long now = location.getTime();
        long elapsed = SystemClock.elapsedRealtime();
        List<PendingIntent> due = new ArrayList<>();
        Map<PendingIntent, ActivityTransitionRequest> transitions;
        int previous;
        synchronized (activityUpdates) {
            for (Map.Entry<PendingIntent, long[]> e : activityUpdates.entrySet()) {
                long[] state = e.getValue();
                if (state[1] == Long.MIN_VALUE || now - state[1] >= state[0]) {
                    state[1] = now;
                    due.add(e.getKey());
                }
            }
            transitions = new LinkedHashMap<>(transitionUpdates);
            previous = lastActivity;
            lastActivity = activity;
        }
        ActivityRecognitionResult result = new ActivityRecognitionResult(new DetectedActivity(activity, 90), now, elapsed);
        for (PendingIntent pendingIntent : due) {
            Intent intent = new Intent();
            SafeParcelableSerializer.serializeToIntentExtra(result, intent, EXTRA_ACTIVITY_RESULT);
            send(pendingIntent, intent);
        }
        if (previous == activity) {
            return;
        }
        long nanos = elapsed * 1_000_000L;
        List<ActivityTransitionEvent> events = new ArrayList<>();
        if (previous != DetectedActivity.UNKNOWN) {
            events.add(new ActivityTransitionEvent(previous, ActivityTransition.ACTIVITY_TRANSITION_EXIT, nanos));
        }
        events.add(new ActivityTransitionEvent(activity, ActivityTransition.ACTIVITY_TRANSITION_ENTER, nanos));
        for (PendingIntent pendingIntent : transitions.keySet()) {
            Intent intent = new Intent();
            SafeParcelableSerializer.serializeToIntentExtra(
                    new ActivityTransitionResult(Collections.unmodifiableList(events)), intent, EXTRA_TRANSITION_RESULT);
            send(pendingIntent, intent);
        }
    }

    private void send(PendingIntent pendingIntent, Intent extras) {
        try {
            pendingIntent.send(context, 0, extras);
        } catch (PendingIntent.CanceledException e) {
            synchronized (activityUpdates) {
                activityUpdates.remove(pendingIntent);
                transitionUpdates.remove(pendingIntent);
            }
        }
    }
}
