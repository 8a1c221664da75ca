package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's background threads: network tasks, action handlers and file work run here, never on
 * the caller's thread.
 */
public final class ExecutorUtil {
    public static final String TAG = "inmarket." + ExecutorUtil.class.getSimpleName();

    /**
     * Unbounded, because a task may wait for the tasks it hands on (a network task for the
     * actions of its response), which a fixed number of threads would leave waiting for ever.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /** How many tasks of each class are queued or running. */
    public static final Map<Class<?>, AtomicInteger> running = new ConcurrentHashMap<>();

    private ExecutorUtil() {
    }

    public static void execute(final Runnable task) {
        executor.execute(tracked(task));
    }

    public static void submit(final Runnable task) {
        execute(task);
    }

    public static void runInBackground(final Runnable task) {
        execute(task);
    }

    public static void executeTask(final Runnable task) {
        execute(task);
    }

    public static void executeNetTask(final Runnable task) {
        execute(task);
    }

    public static void executeDelayed(final Runnable task, final int delaySeconds) {
        final Runnable tracked = tracked(task);
        scheduler.schedule(() -> executor.execute(tracked), delaySeconds, TimeUnit.SECONDS);
    }

    public static void executeWithDelay(final Runnable task, final int delaySeconds) {
        executeDelayed(task, delaySeconds);
    }

    public static boolean isTaskRunning(final Class<?> taskClass) {
        AtomicInteger count = running.get(taskClass);
        return count != null && count.get() > 0;
    }

    private static Runnable tracked(final Runnable task) {
        final AtomicInteger count = running.computeIfAbsent(task.getClass(), k -> new AtomicInteger());
        count.incrementAndGet();
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                Log.errorException(TAG, "task " + task.getClass().getSimpleName() + " failed", t);
            } finally {
                count.decrementAndGet();
            }
        };
    }

    /**
     * Runs the handlers that may run now and waits for them; a handler that holds itself back
     * (canRun false) is kept in the decision data as a deferred action.
     */
    public static void executeActionHandlers(final ActionHandlerContext context, final List<ActionHandler> handlers)
            throws InterruptedException {
        List<ActionHandler> now = new ArrayList<>();
        for (ActionHandler handler : handlers) {
            if (handler.canRun(context)) {
                now.add(handler);
            } else {
                try {
                    State.getInstance().getDecisionData().addDeferredActionHandler2(handler.getActionData());
                } catch (JSONException e) {
                    Log.warnWithException(TAG, "JSONException", e);
                }
            }
        }
        executeAndWait(context, now);
    }

    /** Runs every handler with the given context and returns once all have finished. */
    public static void executeAndWait(final ActionHandlerContext context, final List<ActionHandler> handlers)
            throws InterruptedException {
        List<Callable<Void>> calls = new ArrayList<>();
        for (ActionHandler handler : handlers) {
            handler.setHandlerContext(context);
            calls.add(handler);
        }
        executor.invokeAll(calls);
    }

    /** Takes the deferred actions out of the decision data, runs them and waits for them. */
    public static void awaitDeferredActions(final Context context) throws InterruptedException {
        JSONArray deferred;
        try {
            deferred = State.getInstance().getDecisionData().getDeferredActionHandlers();
            State.getInstance().getDecisionData().clearDeferredActionHandlers2();
            // Each entry is built on its own, so one that cannot be built is the only one lost.
            List<ActionHandler> handlers = new ArrayList<>();
            for (int i = 0; i < deferred.length(); i++) {
                try {
                    handlers.addAll(ActionHandler.Type.factory(deferred.get(i)));
                } catch (ActionHandlerFactoryException e) {
                    Log.errorWithException(TAG, "a deferred action could not be built", e);
                }
            }
            executeActionHandlers(new ActionHandlerContext(context), handlers);
        } catch (JSONException e) {
            Log.errorWithException(TAG, "deferred actions could not be run", e);
        }
    }
}
