/*
 * Contract for a loading view that is attached to a root view and then shown, hidden or dismissed,
 * with access to that view.
 */
package ok;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface LoadingViewController {

    void attachView(@NotNull View rootView);

    @NotNull
    LoadingView getPollfishLoadingView();

    void show();

    void dismiss();

    void hide();

}
