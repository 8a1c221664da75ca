package error.reporting;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a throwable's stack trace into JSON frames, one StackFrame for each StackTraceElement.
 * Each frame keeps the method, class, file and line, and is flagged in-app unless JsonUtils counts
 * its class as a system class.
 */
public class StackTrace implements JsonConvertible {

    public final Deque<StackFrame> frames = new ArrayDeque<>();

    /**
     * push adds each frame to the front, so the order is reversed. For example, getStackTrace
     * [run, call, main], innermost first, becomes frames [main, call, run], with the outermost
     * call first.
     */
    public StackTrace(@NonNull final Throwable throwable) {
        StackTraceElement[] elems = throwable.getStackTrace();
        for (int i = 0; i < elems.length; i++) {
            frames.push(new StackFrame(elems[i]));
        }
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("frames", JsonUtils.toJsonArray(frames));
    }

    public static class StackFrame implements JsonConvertible {

        public final String function, module, fileName, absPath;
        public final int lineNumber;
        public final boolean inApp;

        public StackFrame(@NonNull StackTraceElement e) {

            function = e.getMethodName();
            module = e.getClassName();

            fileName = e.getFileName();
            // The same file name is used for both absPath and fileName, so "filename" and
            // "abs_path" carry equal values.
            absPath = fileName;

            // StackTraceElement gives a negative number when the line is unknown, and that value
            // is passed through unchanged.
            lineNumber = e.getLineNumber();
            // frames from system classes are not marked as in-app
            inApp = !JsonUtils.isSystemClass(module);
        }

        @NonNull
        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("function", function)
                    .put("module", module)
                    .put("filename", absPath)
                    .put("abs_path", fileName)
                    .put("lineno", lineNumber)
                    .put("in_app", inApp);
        }
    }
}
