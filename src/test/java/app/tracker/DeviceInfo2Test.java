package app.tracker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import app.device3.DeviceInfoCollector;
import com.tapestri.io.tracker.LifeCycle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfo2Test {

    @After
    public void clearListeners() {
        DeviceInfo2.lifeCycleListeners.clear();
    }

    @Test
    public void factsOfTheDeviceAndAppGoIntoTheBatchJsonAndInitCollectorsOverrideThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone keeps a sticky battery broadcast; the facts read it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        DeviceInfo2.addListener(new DeviceInfoCollector(LifeCycle.EVENT_INIT) {
            @Override
            public Map<String, String> collect() {
                Map<String, String> extra = new HashMap<>();
                extra.put("datatype", "visit");
                extra.put("skipped", null);
                return extra;
            }
        });

        JSONArray json = new DeviceInfoBatch(Collections.singletonList(new DeviceInfo2(app))).toJson();

        assertEquals(1, json.length());
        assertEquals(app.getPackageName(), json.getJSONObject(0).getString("pkg"));
        assertEquals("AAID", json.getJSONObject(0).getString("platform"));
        assertEquals("visit", json.getJSONObject(0).getString("datatype"));
        assertEquals(false, json.getJSONObject(0).has("skipped"));
    }
}
