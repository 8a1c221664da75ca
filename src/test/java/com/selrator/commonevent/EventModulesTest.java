package com.selrator.commonevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;

import com.selrator.accelerationevent.AccelerationEventManager;
import com.selrator.collisionevent.CollisionEventManager;
import com.selrator.commonevent.beans.EventError;
import com.selrator.commonevent.beans.EventInfo;
import com.selrator.commonevent.beans.LocationData;
import com.selrator.commonevent.beans.SensorData;
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor;
import com.selrator.commonevent.sensor.ICommonEventSensorReceiver;
import com.selrator.commonevent.sensor.ICommonEventSensorDataListener;
import com.selrator.commonevent.sensor.SensorDataProcessor;

import kotlinx.serialization.json.JsonElement;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventModulesTest {

    /** The engine's side of a module's sensor feed: which sensors it asked for, at what period. */
    static class Requestor implements ICommonEventSensorDataRequestor {
        final Map<String, Integer> periods = new TreeMap<>();
        ICommonEventSensorReceiver receiver;
        public void registerForAccelerometerData(ICommonEventSensorReceiver r, int us) { periods.put("accelerometer", us); receiver = r; }
        public void unregisterFromAccelerometerData() { periods.remove("accelerometer"); }
        public void registerForGyroscopeData(ICommonEventSensorReceiver r, int us) { periods.put("gyroscope", us); }
        public void unregisterFromGyroscopeData() { periods.remove("gyroscope"); }
        public void registerForBarometerData(ICommonEventSensorReceiver r, int us) { periods.put("barometer", us); }
        public void unregisterFromBarometerData() { periods.remove("barometer"); }
        public void registerForLocationData(ICommonEventSensorReceiver r, int us) { periods.put("location", us); }
        public void unregisterFromLocationData() { periods.remove("location"); }
    }

    static class Listener implements ICommonEventListener {
        final List<Integer> errors = new ArrayList<>();
        final List<Integer> events = new ArrayList<>();
        final List<String> payloads = new ArrayList<>();
        public void onEventOccurred(EventInfo eventInfo) { events.add(eventInfo.getType()); }
        public void onEventPayloadCreated(JsonElement eventData) { payloads.add(eventData.toString()); }
        public void onError(EventError error) { errors.add(error.getErrorCode()); }
        public void onLog(String message) { }
    }

    @Test
    public void collisionDetectionStartsOnTheBundledModelAndFeedsOnItsSensors() {
        Context context = RuntimeEnvironment.getApplication();
        Requestor requestor = new Requestor();
        Listener listener = new Listener();
        CollisionEventManager manager = new CollisionEventManager(context, requestor, listener);
        manager.start();
        assertEquals(List.of("accelerometer", "barometer", "gyroscope", "location"), new ArrayList<>(requestor.periods.keySet()));
        // the default configuration's 50 Hz, as a period in microseconds
        assertEquals(Integer.valueOf(20_000), requestor.periods.get("accelerometer"));
        assertFalse(listener.errors.contains(20006));
        manager.stop();
        assertTrue(requestor.periods.isEmpty());
    }

    @Test
    public void accelerationDetectionStartsOnTheBundledModelAndFeedsOnItsSensors() {
        Context context = RuntimeEnvironment.getApplication();
        Requestor requestor = new Requestor();
        Listener listener = new Listener();
        AccelerationEventManager manager = new AccelerationEventManager(context, requestor, listener);
        manager.start();
        assertEquals(List.of("accelerometer", "gyroscope", "location"), new ArrayList<>(requestor.periods.keySet()));
        assertFalse(listener.errors.contains(20006));
    }

    /**
     * Thirty seconds of driving: the accelerometer and gyroscope at 25 Hz, with the given forward acceleration on y
     * from the seventh second, and a fix a second whose speed climbs by 4 m/s a second from the eighth to the fourteenth.
     */
    private static void drive(ICommonEventSensorReceiver receiver, long start, float forward) {
        for (int tick = 0; tick < 30 * 25; tick++) {
            long time = start + tick * 40_000_000L;
            int second = tick / 25;
            if (tick % 25 == 0) {
                float speed = 10f + 4f * Math.max(0, Math.min(second, 14) - 8);
                receiver.onLocationUpdate(new LocationData(41.0 + second * 0.0002, -87.0, speed, 5f, 3f, 10.0, 0f,
                        time, time / 1_000_000L, time / 1_000_000L));
            }
            receiver.onSensorEvent(new SensorData(0f, second >= 7 && second < 19 ? forward : 0f, 9.81f, time,
                    time / 1_000_000L, Sensor.TYPE_ACCELEROMETER));
            receiver.onSensorEvent(new SensorData(0.01f, 0f, 0f, time, time / 1_000_000L, Sensor.TYPE_GYROSCOPE));
        }
    }

    /** The placeholder model weighs the phone's forward acceleration: a speed-up that the GPS alone shows is no event. */
    @Test
    public void aHarshAccelerationGivesItsEventAndSteadyDrivingNone() throws Exception {
        Requestor requestor = new Requestor();
        Listener listener = new Listener();
        AccelerationEventManager manager = new AccelerationEventManager(RuntimeEnvironment.getApplication(), requestor, listener);
        manager.start();
        drive(requestor.receiver, 1_000_000_000L, 0f);
        assertEquals(List.of(), listener.events);
        drive(requestor.receiver, 40_000_000_000L, 5f);
        // hard accelerations, one a session
        assertEquals(List.of(11), listener.events.stream().distinct().collect(Collectors.toList()));
        // the placeholder model's metrics are its bias alone, sigmoid(3); its data quality follows the speeds
        double metrics = 1 / (1 + Math.exp(-3));
        JSONObject outputs = new JSONObject(listener.payloads.get(0)).getJSONObject("modelOutputs");
        assertEquals(metrics, outputs.getJSONArray("modelMetrics").getJSONArray(0).getDouble(0), 1e-6);
        assertNotEquals(metrics, outputs.getJSONArray("dataQuality").getJSONArray(0).getDouble(0), 1e-6);
    }

    @Test
    public void samplesPassAtTheirSensorsRateAndScaled() {
        SensorDataProcessor processor = new SensorDataProcessor(25, 25, 25, 2f, 1f, 1f, 1f);
        List<SensorData> received = new ArrayList<>();
        processor.registerForAccelerometerUpdates(received::add);
        // 100 Hz in: every 10 ms for one second
        for (int i = 0; i < 100; i++) {
            processor.getSensorDataReceiver().onSensorEvent(
                    new SensorData(1f, -2f, 3f, i * 10_000_000L, i * 10L, Sensor.TYPE_ACCELEROMETER));
        }
        assertEquals(25, received.size());
        assertEquals(2f, received.get(0).getXAxis(), 0f);
        assertEquals(-4f, received.get(0).getYAxis(), 0f);
        assertEquals(40_000_000L, received.get(1).getSensorTime());
    }
}
