/*
 * Walks one level of a ViewGroup. Each direct child goes to the visitor together with this
 * crawler, so the visitor can recurse, either in child-index order or grouped by z from back to
 * front. describe reports a view's on-screen position and size as a rectangle.
 */
package app.views;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import viewutil.RectJson;

public class ViewGroupCrawler implements ViewCrawler {
    public ViewGroupCrawler() {
    }

    @Override
    public JSONObject describe(View v) {
        // A null view is described as an all-zero rectangle.
        if (v == null) {
            return RectJson.create(0, 0, 0, 0);
        }

        int w = v.getWidth();
        int h = v.getHeight();
        // Writes into the reused location field; its two slots are read straight after, so calls
        // on one instance must not overlap.
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return RectJson.create(x, y, w, h);
    }

    public final void traverseChildren(final ViewGroup group, final JSONObject props, final Visitor eventVisitor, final boolean contentDescription) {
        for (int i = 0; i < group.getChildCount(); ++i) {
            eventVisitor.visit(group.getChildAt(i), this, props, contentDescription);
        }
    }

    public final void traverseChildrenByZ(final ViewGroup group, final JSONObject props, final Visitor eventVisitor, final boolean contentDescription) {
        // Buckets children by exact z value and visits the buckets from lowest to highest z;
        // children with equal z keep child-index order. For example, z values [2, 0, 2] visit
        // index 1 first, then indices 0 and 2.
        final Map<Float, ArrayList<View>> tree = new HashMap<>();
        for (int i = 0; i < group.getChildCount(); ++i) {
            final View child = group.getChildAt(i);
            final Float z = child.getZ();
            ArrayList<View> zLayer = tree.get(z);
            if (zLayer == null) {
                zLayer = new ArrayList<>();
                tree.put(z, zLayer);
            }
            zLayer.add(child);
        }

        final ArrayList<Float> ordered = new ArrayList<>(tree.keySet());
        Collections.sort(ordered);

        for (float zLayer : ordered) {
            for (View child : tree.get(zLayer)) {
                eventVisitor.visit(child, this, props, contentDescription);
            }
        }
    }

    /**
     * Two-slot buffer holding x then y, reused by every describe call.
     */
    public final int[] location = new int[2];

    @Override
    public void traverse(View view, JSONObject props, Visitor eventVisitor, boolean sortByZ, boolean contentDescription) {
        // Views that are not groups have no children to visit.
        if (!(view instanceof ViewGroup)) {
            return; // accepts only ViewGroups
        }
        ViewGroup v = (ViewGroup) view;

        if (sortByZ) {
            traverseChildrenByZ(v, props, eventVisitor, contentDescription);
        } else {
            traverseChildren(v, props, eventVisitor, contentDescription);
        }
    }
}
