/*
 * Converts a throwable and its chain of causes into a JSON "values" list, outermost exception
 * first. Each entry splits the class name into module and type, and keeps the message and a
 * StackTrace for that exception.
 */
package error.reporting;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ThrowableChain implements JsonConvertible {

    public final Deque<ExceptionEntry> exceptions = new ArrayDeque<>();

    public ThrowableChain(@NonNull Throwable t) {
        // The set stops the walk at a cause already seen, so a cycle such as A caused by B caused
        // by A yields entries A and B and then ends. Throwable does not override equals, so this
        // is an identity check.
        Set<Throwable> exs = new HashSet<>();
        Throwable current = t;
        while (current != null && !exs.contains(current)) {
            exceptions.add(new ExceptionEntry(current));
            exs.add(current);
            current = current.getCause();
        }
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("values", JsonUtils.toJsonArray(exceptions));
    }

    public static class ExceptionEntry implements JsonConvertible {

        public final String module, type, value;

        public final StackTrace stacktrace;

        public ExceptionEntry(@NonNull Throwable t) {
            // JsonUtils.splitClassName supplies the pair: the first part becomes the module and
            // the second becomes the type.
            Pair<String, String> split = JsonUtils
                    .splitClassName(t.getClass().getName());
            module = split.first;
            type = split.second;
            value = t.getMessage();
            stacktrace = new StackTrace(t);
        }

        @NonNull
        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject ending = new JSONObject()
                    .put("type", type)
                    .put("value", value)
                    .put("stacktrace", stacktrace.toJson());
            // The module is written only when it is non-empty, while type, value and stacktrace
            // are always present.
            if (!JsonUtils.isNullOrEmpty(module)) {
                ending.put("module", module);
            }
            return ending;
        }
    }
}
