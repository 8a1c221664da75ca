package app.debug;

import com.example.tapestri.R;

/** The debug screen's layouts. */
public final class LayoutRes {
    public static final int a = R.layout.pilgrim_debug_activity;
    public static final int item_debug_log = R.layout.pilgrim_debug_log_item;
}
