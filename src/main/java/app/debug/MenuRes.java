package app.debug;

import com.example.tapestri.R;

/** The debug screen's menu. */
public final class MenuRes {
    public static final int a = R.menu.pilgrim_debug_menu;
}
