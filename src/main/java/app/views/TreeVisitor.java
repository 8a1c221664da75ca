package app.views;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the description of the visible view tree: each visited view is described by its crawler,
 * added to its parent's "children" and crawled in turn, back to front.
 */
public final class TreeVisitor implements ViewCrawler.Visitor {

    /** The tracked screens' views, below a root that carries the time of the description. */
    public static JSONObject describeScreen() {
        RootViewCrawler crawler = new RootViewCrawler(new ViewGroupCrawler());
        JSONObject root = crawler.describe(null);
        crawler.traverse(null, root, new TreeVisitor(), true, true);
        return root;
    }

    @Override
    public void visit(View v, ViewCrawler c, JSONObject props, boolean contentDescription) {
        JSONObject node = c.describe(v);
        try {
            node.put("type", v.getClass().getSimpleName());
            if (contentDescription && v.getContentDescription() != null) {
                node.put("description", v.getContentDescription().toString());
            }
            JSONArray children = props.optJSONArray("children");
            if (children == null) {
                children = new JSONArray();
                props.put("children", children);
            }
            children.put(node);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        c.traverse(v, node, this, true, contentDescription);
    }
}
