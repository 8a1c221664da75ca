package app.location4;

import androidx.annotation.NonNull;

import com.ixtaren.pilgrim.Result;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ResultFuture<T> implements Future<T> {
    @NonNull
    public static final Object sentinel = new Object() {
        @Override
        @NonNull
        public String toString() {
            return ResultFuture.class.getSimpleName() + "RESULT_NOT_INITIALIZED_SENTINEL";
        }
    };
    @NonNull
    public final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Stays sentinel until complete runs; complete(null) stores null, which is distinct from
     * sentinel.
     */
    public volatile Object value = sentinel;

    public synchronized boolean complete(T t) {
        // Once the latch is at zero, complete and cancel both return false.
        if (latch.getCount() == 0) {
            return false;
        }
        value = t;
        latch.countDown();
        return true;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (latch.getCount() == 0) {
            return false;
        }
        // Releases waiters without a value, so get then throws InterruptedException and
        // isCancelled turns true.
        latch.countDown();
        return true;
    }

    public final T getValueOrInterrupt() throws InterruptedException {
        Object current = value;
        boolean cancelled;
        // The sentinel still present after the latch opened means cancel came first.
        if (current == sentinel) {
            cancelled = true;
        } else {
            cancelled = false;
        }
        if (cancelled) {
            throw new InterruptedException();
        }
        return (T) current;
    }
    @Override
    public T get() throws InterruptedException, ExecutionException {
        // Waits with no time limit until complete or cancel.
        latch.await();
        return getValueOrInterrupt();
    }
    @Override
    public T get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (latch.await(timeout, unit)) {
            return getValueOrInterrupt();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Timed out after ");
        sb.append(timeout);
        sb.append(" ");
        sb.append(unit);
        throw new TimeoutException(sb.toString());
    }
    @Override
    public boolean isCancelled() {
        return isDone() && value == sentinel;
    }

    @Override
    public boolean isDone() {
        return latch.getCount() == 0;
    }

    @NonNull
    public Result<T, Exception> toResult() {
        // Any failure, including cancellation and interruption, becomes Result.Err.
        try {
            return new Result.Ok<>(get());
        } catch (Exception e) {
            return new Result.Err<>(e);

        }
    }
}
