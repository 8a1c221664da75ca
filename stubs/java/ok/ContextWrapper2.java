// Stand-in for the survey SDK's context wrapper (the SDK is not served).
package ok;

import android.content.Context;

public final class ContextWrapper2 {

    public final Context context;

    public ContextWrapper2(Context context) {
        this.context = context;
    }
}
