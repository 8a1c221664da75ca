package checks;

import android.app.ActivityManager;
import android.content.Context;

/** A prompt can be shown while the app's process is in the foreground. */
public final class DefaultContextCheck extends ContextCheck {
    @Override
    public boolean check(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
