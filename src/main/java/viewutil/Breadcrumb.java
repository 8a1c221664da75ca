package viewutil;

import android.view.View;

public final class Breadcrumb {
    private Breadcrumb() {
    }

    /** Shown: attached to a window, with the view and all its parents visible. */
    public static boolean isVisible(View view) {
        return view.isShown();
    }

    public static float zOf(View view) {
        return view.getZ();
    }
}
