package app.location4;

import com.ixtaren.internal.api.types.BeaconScan;
import com.ixtaren.internal.data.db.tables.LocationHistoryTable;
import com.ixtaren.internal.data.db.tables.WifiTrailTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import activity.db.TransitionActivityTable;
import app.location3.PilgrimComponent;
import app.location3.StopDetectConfig;
import pilgrim.BeaconTrailRecord;
import pilgrim.data.LocationHistoryPoint;
import pilgrim.data.TransitionActivityTrailPoint;
import pilgrim.WifiTrailRecord;
import request.Request;
import app.trail.TrailPoint;

public final class TrailCollector {
    @NotNull
    public static final TrailCollector INSTANCE = new TrailCollector();

    @NotNull
    public static final List<TrailPoint> toTrails(@NotNull StopDetectConfig config, @NotNull List<LocationHistoryPoint> locationHistory) {
        // Only location history is used; the other three sources are given CollectionsKt.emptyList().
        return INSTANCE.mergeTrails(config, locationHistory, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
    }

    @NotNull
    public final List<TrailPoint> collectTrails(@NotNull PilgrimComponent component, int maxTrails) {
        StopDetectConfig config = component.getStore();
        boolean isBActiveMotionEnabled = config.isActiveMotionEnabled();
        boolean isActivityTransitionEnabled = config.isActivityTransitionEnabled();
        boolean isIpScanEnabled = config.isIpScanEnabled();
        // A missing beacon scan config counts as disabled.
        boolean isBeaconScanEnabled = config.getBeaconScan() != null ? config.getBeaconScan().isEnabled() : false;
        // With all four features off, no table is read and CollectionsKt.emptyList() is returned.
        if (!isActivityTransitionEnabled && !isBActiveMotionEnabled && !isIpScanEnabled && !isBeaconScanEnabled) {
            return CollectionsKt.emptyList();
        }
        // maxTrails is passed to each of the four queries.
        List gpsTrails = CollectionsKt.toList(component.getStopDetector().get(LocationHistoryTable.class).getPoints(new LocationHistoryTable.Query().sortNewestFirst().limitTo(maxTrails)));
        List wifiTrails = CollectionsKt.toList(component.getStopDetector().get(WifiTrailTable.class).getRecentRecords(maxTrails));
        List beaconTrails = CollectionsKt.toList(component.getStopDetector().get(com.ixtaren.internal.data.db.tables.BeaconTrailTable.class).getRecentRecords(maxTrails));
        List transitionActivityTrails = CollectionsKt.toList(component.getStopDetector().get(TransitionActivityTable.class).getRecentActivities(maxTrails));
        return mergeTrails(config, gpsTrails, wifiTrails, beaconTrails, transitionActivityTrails);
    }

    /**
     * Arguments come as gps, wifi, beacon, activity, but the result groups gps, wifi, activity,
     * then beacon, each in input order; nothing sorts by time.
     */
    public final List<TrailPoint> mergeTrails(StopDetectConfig config, List<LocationHistoryPoint> gpsTrails, List<WifiTrailRecord> wifiTrails, List<BeaconTrailRecord> beaconTrails, List<TransitionActivityTrailPoint> activityTrails) {
        // Flags are read again from config so toTrails gets the same filtering as collectTrails.
        boolean isActivityTransitionEnabled = config.isActivityTransitionEnabled();
        boolean isBActiveMotionEnabled = config.isActiveMotionEnabled();
        boolean isIpScanEnabled = config.isIpScanEnabled();
        BeaconScan beaconScan = config.getBeaconScan();
        boolean isBeaconScanEnabled;
        if (beaconScan == null) {
            isBeaconScanEnabled = false;
        } else {
            isBeaconScanEnabled = beaconScan.isEnabled();
        }
        Collection gpsPoints = new ArrayList<>(gpsTrails.size());
        Iterator<LocationHistoryPoint> gpsIterator = gpsTrails.iterator();
        while (gpsIterator.hasNext()) {
            // Every point, of any source, is filtered with the same four flags.
            gpsPoints.add(gpsIterator.next().toLocationPoint().filtered(isActivityTransitionEnabled, isBActiveMotionEnabled, isIpScanEnabled, isBeaconScanEnabled));
        }
        Collection wifiPoints = new ArrayList<>(wifiTrails.size());
        Iterator<WifiTrailRecord> wifiIterator = wifiTrails.iterator();
        while (wifiIterator.hasNext()) {
            wifiPoints.add(wifiIterator.next().toTrailPoint().filtered(isActivityTransitionEnabled, isBActiveMotionEnabled, isIpScanEnabled, isBeaconScanEnabled));
        }
        Collection activityPoints = new ArrayList<>(activityTrails.size());
        Iterator<TransitionActivityTrailPoint> activityIterator = activityTrails.iterator();
        while (activityIterator.hasNext()) {
            activityPoints.add(activityIterator.next().toActivityTrailPoint().filtered(isActivityTransitionEnabled, isBActiveMotionEnabled, isIpScanEnabled, isBeaconScanEnabled));
        }
        Collection beaconPoints = new ArrayList<>(beaconTrails.size());
        Iterator<BeaconTrailRecord> beaconIterator = beaconTrails.iterator();
        while (beaconIterator.hasNext()) {
            beaconPoints.add(beaconIterator.next().toTrailPoint().filtered(isActivityTransitionEnabled, isBActiveMotionEnabled, isIpScanEnabled, isBeaconScanEnabled));
        }
        ArrayList list = new ArrayList<>(gpsPoints);
        list.addAll(wifiPoints);
        list.addAll(activityPoints);
        list.addAll(beaconPoints);
        return list;
    }

    public final void putTrails(@NotNull PilgrimComponent component, @NotNull Request.Builder<?> builder, int maxTrails) {
        List trails = collectTrails(component, maxTrails);
        // The trails parameter is added only when there is at least one point.
        if (!trails.isEmpty()) {
            builder.addParam("trails", com.ixtaren.internal.network.l.TrailSerializer.toJson(trails));
        }
    }
}
