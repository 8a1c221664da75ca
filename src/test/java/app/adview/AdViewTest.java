package app.adview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import app.adclient.AdViewImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    private static final int EXACTLY_320 = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
    private static final int AT_MOST_100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);

    @Test
    public void centresItsChildAndDelegatesItsSettings() {
        AdView ad = new AdView(RuntimeEnvironment.getApplication());
        ad.delegate = new AdViewImpl();
        ad.setAdUnitId("banner-1");
        assertEquals("banner-1", ad.getAdUnitId());

        View child = new View(RuntimeEnvironment.getApplication());
        ad.addView(child, new ViewGroup.LayoutParams(300, 50));
        ad.measure(EXACTLY_320, AT_MOST_100);
        ad.layout(0, 0, 320, ad.getMeasuredHeight());
        assertEquals(50, ad.getMeasuredHeight());
        assertEquals(10, child.getLeft());
        assertEquals(310, child.getRight());
    }

    @Test
    public void withoutChildOrDelegateItMeasuresEmpty() {
        AdView ad = new AdView(RuntimeEnvironment.getApplication());
        ad.measure(AT_MOST_100, AT_MOST_100);
        assertEquals(0, ad.getMeasuredWidth());
        assertEquals(0, ad.getMeasuredHeight());
    }
}
