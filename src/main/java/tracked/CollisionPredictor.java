package tracked;

import android.view.View;

import java.lang.ref.WeakReference;

/** A tracked view, held weakly so that tracking keeps no closed screen alive. */
public final class CollisionPredictor {
    private final WeakReference<View> view;

    public CollisionPredictor(View view) {
        this.view = new WeakReference<>(view);
    }

    public View getView() {
        return view.get();
    }
}
