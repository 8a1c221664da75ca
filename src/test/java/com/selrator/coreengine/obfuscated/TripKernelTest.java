package com.selrator.coreengine.obfuscated;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.location.LocationManager;

import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.TripInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The trip kernel as the engine drives it: fixes in, events and the finished trip out. */
@RunWith(RobolectricTestRunner.class)
public class TripKernelTest {

    /** What the kernel tells the engine. */
    private static class Engine implements TripEventListener {
        final List<String> events = new ArrayList<>();
        TripInfo2 finished;
        public void onTripRecordingStopped(LocationFix location) { }
        public void onAccelerationDetected(EventInfo2 event) { events.add("acceleration"); }
        public void onTripRecordingStarted(TripInfo2 trip) { }
        public void onRecordingProgress(TripInfo2 trip, boolean isDebounce) { if (isDebounce) finished = trip; }
        public void onEventEnd(EventInfo2 event) { events.add("speeding"); }
        public void onEventCancel(EventInfo2 event) { events.add("braking"); }
        public void onCodeReceived(int code) { }
    }

    private final Engine engine = new Engine();
    private final DekKeyManager kernel = new DekKeyManager();
    private Location last;

    /** Records a trip of the given fixes: {seconds since the start, speed in m/s, accuracy in m}. */
    private TripInfo2 trip(double[]... fixes) {
        kernel.setEventListener(engine);
        kernel.lookup("t1");
        for (double[] fix : fixes) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(41.0 + fix[0] * 15 / 111_000.0);
            location.setLongitude(-87.0);
            location.setSpeed((float) fix[1]);
            location.setAccuracy((float) fix[2]);
            location.setTime(1_800_000_000_000L + (long) (fix[0] * 1000));
            kernel.getResult().handleErrorEvent(new LocationSample(RuntimeEnvironment.getApplication(), location, last));
            last = location;
        }
        kernel.setOption(1);
        return engine.finished;
    }

    /** A fix a second from the first to the last second, its speed going evenly from the first to the last. */
    private static List<double[]> seconds(int first, int last, double fromSpeed, double toSpeed) {
        List<double[]> fixes = new ArrayList<>();
        for (int second = first; second <= last; second++) {
            fixes.add(new double[] {second, fromSpeed + (toSpeed - fromSpeed) * (second - first) / Math.max(1, last - first), 5});
        }
        return fixes;
    }

    /**
     * Hard braking and acceleration count from 3.17 m/s² after the trip's first minute: a start at 5 m/s² within
     * it and a slowing at 1 m/s² after it are no events.
     */
    @Test
    public void hardBrakingAndAccelerationAreDetectedPastTheirThresholdAfterTheFirstMinute() {
        List<double[]> fixes = new ArrayList<>(seconds(0, 10, 5, 5));
        fixes.addAll(seconds(11, 12, 10, 15));
        fixes.addAll(seconds(13, 80, 15, 15));
        fixes.addAll(seconds(81, 82, 14, 13));
        fixes.addAll(seconds(83, 100, 13, 13));
        fixes.addAll(seconds(101, 102, 9, 5));
        fixes.addAll(seconds(103, 120, 5, 5));
        fixes.addAll(seconds(121, 122, 9, 13));
        fixes.addAll(seconds(123, 140, 13, 13));
        trip(fixes.toArray(new double[0][]));
        assertEquals(List.of("braking", "acceleration"), engine.events);
    }

    /** Fixes under 700 ms after the last, with an accuracy of 163 m or worse, or with a negative speed stay out. */
    @Test
    public void fixesTooSoonTooInaccurateOrWithANegativeSpeedStayOutOfTheTrip() {
        TripInfo2 trip = trip(new double[] {0, 15, 5}, new double[] {1, 15, 5}, new double[] {1.5, 15, 5},
                new double[] {2, 15, 163}, new double[] {3, -1, 5}, new double[] {4, 15, 5});
        assertEquals(3, trip.getGpsTrails().size());
    }
}
