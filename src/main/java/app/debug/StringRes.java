package app.debug;

import com.example.tapestri.R;

/** The debug screen's strings. */
public final class StringRes {
    public static final int b = R.string.pilgrim_debug_new_stop;
    public static final int c = R.string.pilgrim_debug_done;
    public static final int d = R.string.pilgrim_debug_send;
    public static final int e = R.string.pilgrim_debug_auto_refresh_off;
    public static final int f = R.string.pilgrim_debug_auto_refresh_on;
    public static final int g = R.string.pilgrim_debug_recent_stop_message;
    public static final int h = R.string.pilgrim_debug_recent_stop_title;
    public static final int i = R.string.pilgrim_debug_info;
    public static final int j = R.string.pilgrim_debug_bad_lat_lng;
    public static final int k = R.string.pilgrim_debug_lat_lng_hint;
    public static final int l = R.string.pilgrim_debug_test_stop_message;
    public static final int m = R.string.pilgrim_debug_test_stop;
    public static final int o = R.string.pilgrim_debug_resend;
    public static final int motion_format = R.string.pilgrim_debug_motion_format;
    public static final int trigger_format = R.string.pilgrim_debug_trigger_format;
}
