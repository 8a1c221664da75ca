/*
 * Starts a view walk at window level. It gathers the root views of tracked views that are
 * currently visible, orders them back to front by z, and hands each root to the visitor. The
 * wrapped crawler is passed along with each root, so the walk continues inside it.
 */
package app.views;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

import tracked.CollisionPredictor;

import registry.ActivityTracker;

import viewutil.Breadcrumb;
import viewutil.Earned;
import viewutil.RectJson;

public class RootViewCrawler implements ViewCrawler {
    public final ViewCrawler delegate;
    public RootViewCrawler(ViewCrawler delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject describe(View v) {
        // Ignores the view argument: it starts from an all-zero rectangle and merges in the value
        // from Earned.getCurrent.
        JSONObject root = RectJson.create(0, 0, 0, 0);
        RectJson.put(root, Earned.getCurrent());
        return root;
    }

    /**
     * Returns the distinct root views of the tracked views that are visible,
     * ordered by their z value.
     * @return the root views, the back most views come first.
     */
    @NonNull
    public ArrayList<View> getRootViews() {
        ArrayList<View> uniqueRoots = new ArrayList<>();
        ActivityTracker tracker = ActivityTracker.getInstance();
        // With no tracker instance there are no views to gather, so the empty list is returned.
        if (tracker == null) {
            return uniqueRoots;
        }
        Collection<CollisionPredictor> discoveredPredictors = tracker.getPredictors();

        // Used only as a seen-set keyed by object identity, so each root window is added once even
        // when many tracked views share it.
        IdentityHashMap<View, View> uniqueContentViews
                = new IdentityHashMap<>(discoveredPredictors.size() * 2 + 3);
        for (CollisionPredictor colPred : discoveredPredictors) {
            View inspiredBy = colPred.getView();
            if (inspiredBy != null && Breadcrumb.isVisible(inspiredBy)) {
                View contentView = inspiredBy.getRootView();
                if (contentView != null && !uniqueContentViews.containsKey(contentView)) {
                    uniqueContentViews.put(contentView, contentView);
                    final float z = Breadcrumb.zOf(contentView);
                    // Insertion step: walks back from the end past roots with a larger z, so roots
                    // with equal z keep discovery order. For example, existing z values [0, 2]
                    // plus a new root at 1 give [0, 1, 2].
                    int zIndex = uniqueRoots.size(); // back to front
                    while (zIndex > 0 && Breadcrumb.zOf(uniqueRoots.get(zIndex - 1)) > z) {
                        zIndex--;
                    }
                    uniqueRoots.add(zIndex, contentView);
                }
            }
        }
        return uniqueRoots;
    }

    @Override
    public void traverse(View view, JSONObject props, Visitor eventVisitor, boolean sortByZ, boolean contentDesc) {
        ArrayList<View> roots = getRootViews();
        for (View v : roots) {
            eventVisitor.visit(v, delegate, props, contentDesc);
        }
    }
}
