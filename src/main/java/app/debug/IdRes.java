package app.debug;

import com.example.tapestri.R;

/** The debug screen's view and menu ids. */
public final class IdRes {
    public static final int a = R.id.pilgrim_debug_clear;
    public static final int b = R.id.pilgrim_debug_export;
    public static final int c = R.id.pilgrim_debug_network;
    public static final int d = R.id.pilgrim_debug_info;
    public static final int e = R.id.pilgrim_debug_restart;
    public static final int f = R.id.pilgrim_debug_search;
    public static final int g = R.id.pilgrim_debug_test_stop;
    public static final int h = R.id.pilgrim_debug_check_in;
    public static final int i = R.id.pilgrim_debug_auto_refresh;
    public static final int k = R.id.pilgrim_debug_filter;
    public static final int l = R.id.pilgrim_debug_level;
    public static final int r = R.id.pilgrim_debug_list;
    public static final int log_root = R.id.log_root;
    public static final int log_time = R.id.log_time;
    public static final int log_notes = R.id.log_notes;
    public static final int log_level = R.id.log_level;
    public static final int log_motion = R.id.log_motion;
    public static final int log_trigger = R.id.log_trigger;
    public static final int log_location = R.id.log_location;
    public static final int log_divider = R.id.log_divider;
}
