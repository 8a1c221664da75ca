// Stand-in for the survey SDK's context holder (the SDK is not served).
package ok;

import android.content.Context;

public final class AppContextHolder {

    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
