package app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import app.entries.ui.EntryListActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewCrawlerTest {

    @Test
    public void describesTheResumedScreenAsATree() throws Exception {
        Robolectric.buildActivity(EntryListActivity.class).setup();
        JSONObject screen = TreeVisitor.describeScreen();
        assertTrue(screen.has("time"));
        JSONObject decor = screen.getJSONArray("children").getJSONObject(0);
        assertEquals("DecorView", decor.getString("type"));
        assertTrue(decor.getInt("width") > 0);
        assertTrue(screen.toString(), screen.toString().contains("\"type\":\"RecyclerView\""));
    }

    @Test
    public void childrenAreVisitedBackToFrontWhenSortedByZ() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        float[] zs = {2f, 0f, 2f};
        for (float z : zs) {
            View child = new View(group.getContext());
            child.setZ(z);
            group.addView(child);
        }
        List<Integer> order = new ArrayList<>();
        ViewCrawler.Visitor record = (v, c, props, cd) -> order.add(group.indexOfChild(v));

        new ViewGroupCrawler().traverse(group, new JSONObject(), record, true, false);
        assertEquals(List.of(1, 0, 2), order);
        order.clear();
        new ViewGroupCrawler().traverse(group, new JSONObject(), record, false, false);
        assertEquals(List.of(0, 1, 2), order);
    }
}
