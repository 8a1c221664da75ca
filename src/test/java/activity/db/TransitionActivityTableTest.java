package activity.db;

import static org.junit.Assert.assertEquals;

import beacon.scan.Database;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pilgrim.data.TransitionActivityTrailPoint;

@RunWith(RobolectricTestRunner.class)
public class TransitionActivityTableTest {

    @Test
    public void transitionsComeBackNewestFirstAndOldOnesAreDropped() {
        TransitionActivityTable table = new Database(RuntimeEnvironment.getApplication()).get(TransitionActivityTable.class);
        table.insertAll(Arrays.asList(
                new TransitionActivityTrailPoint(1000, "STILL"),
                new TransitionActivityTrailPoint(2000, "WALKING"),
                new TransitionActivityTrailPoint(3000, "IN_VEHICLE")));

        List<TransitionActivityTrailPoint> recent = table.getRecentActivities(2);
        assertEquals(Arrays.asList(new TransitionActivityTrailPoint(3000, "IN_VEHICLE"),
                new TransitionActivityTrailPoint(2000, "WALKING")), recent);

        table.deleteOlderThan(2000);
        assertEquals(2, table.getRecentActivities(10).size());
    }
}
