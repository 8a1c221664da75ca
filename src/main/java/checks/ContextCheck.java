package checks;

import android.content.Context;

import java.lang.ref.SoftReference;

/** Whether the app is in a state to show the user a prompt; one check is kept for all callers. */
public abstract class ContextCheck {
    private static SoftReference<ContextCheck> cached;

    public static SoftReference<ContextCheck> getCached() {
        return cached;
    }

    public static void setCached(SoftReference<ContextCheck> reference) {
        cached = reference;
    }

    public abstract boolean check(Context context);
}
