package app.debug;

import com.example.tapestri.R;

/** The debug log's row colours. */
public final class ColorRes {
    public static final int log_default = R.color.log_default;
    public static final int log_error = R.color.log_error;
    public static final int log_moving = R.color.log_moving;
    public static final int log_moving_trigger = R.color.log_moving_trigger;
    public static final int log_stopped = R.color.log_stopped;
    public static final int log_stopped_trigger = R.color.log_stopped_trigger;
}
