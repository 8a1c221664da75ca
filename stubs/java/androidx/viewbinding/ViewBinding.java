// Stand-in for the view binding library (not served): the type that the HTTP inspector's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
