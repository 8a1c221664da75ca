/*
 * Contract for crawlers that describe a view as JSON and feed views to a Visitor for recursive
 * walking.
 */
package app.views;

import android.view.View;

import org.json.JSONObject;

public interface ViewCrawler {
    interface Visitor {
        void visit(View v, ViewCrawler c, JSONObject props, boolean contentDescription);
    }

    JSONObject describe(View v);

    void traverse(View view, JSONObject props, Visitor eventVisitor, boolean sortByZ, boolean contentDescription);
}
