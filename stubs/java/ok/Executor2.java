// Stand-in for the survey SDK's executor (the SDK is not served): runs a batch of steps at once
// and gives their values in order, or the first failure among them.
package ok;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Executor2 {

    private final ExecutorService threads = Executors.newCachedThreadPool();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public Result2 execute(List<Callable> steps) {
        List<Future<Result2>> running = new ArrayList<>();
        for (Callable step : steps) {
            running.add(threads.submit((Callable<Result2>) step));
        }
        List<Object> values = new ArrayList<>();
        for (Future<Result2> future : running) {
            Result2 result;
            try {
                result = future.get();
            } catch (Exception e) {
                result = new Result2.Failure.Error(e);
            }
            if (result instanceof Result2.Failure) {
                return result;
            }
            values.add(((Result2.Success) result).getValue());
        }
        return new Result2.Success<>(values);
    }
}
