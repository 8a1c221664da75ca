package app.location4;

import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.api.types.LatLng;
import com.ixtaren.api.types.geofence.area.Boundary;
import com.ixtaren.api.types.geofence.area.CircularBoundary;
import com.ixtaren.api.types.geofence.area.PolygonBoundary;
import com.ixtaren.internal.geometry.Point;

import java.util.ArrayList;


import org.jetbrains.annotations.NotNull;

import geometry.Polygon;

public final class GeofenceUtil {
    @NotNull
    public static final GeofenceUtil INSTANCE = new GeofenceUtil();

    /**
     * Any boundary that is not a PolygonBoundary must be a CircularBoundary, or the cast below
     * throws.
     */
    public static final boolean containsLocation(@NotNull Boundary boundary, @NotNull FoursquareLocation from) {
        boolean contains;
        PolygonBoundary polygon = boundary instanceof PolygonBoundary ? (PolygonBoundary) boundary : null;
        Boolean polygonResult;
        if (polygon != null) {
            // A polygon with no points contains nothing.
            contains = !polygon.getPoints().isEmpty() ? INSTANCE.toPolygon(polygon).contains(new Point(from.getLat(), from.getLng())) : false;
            polygonResult = Boolean.valueOf(contains);
        } else {
            polygonResult = null;
        }

        if (polygonResult == null) {
            CircularBoundary region = (CircularBoundary) boundary;
            double distance = GeoDistance.haversineDistance(from.getLat(), from.getLng(), region.getCenter().getLatitude(), region.getCenter().getLongitude());
            // Inclusive: a point exactly radius meters away counts as inside; radius is compared
            // against meters.
            if (region.getRadius() >= distance) {
                contains = true;
            } else {
                contains = false;
            }
            return contains;
        } else {
            return polygonResult.booleanValue();
        }
    }

    public static final boolean isOutsideBoundary(@NotNull Boundary boundary, @NotNull FoursquareLocation from) {
        boolean isOutside;
        if (boundary instanceof PolygonBoundary) {
            isOutside = true;
        } else {
            isOutside = false;
        }
        if (isOutside) {
            return !INSTANCE.toPolygon((PolygonBoundary) boundary).contains(new Point(from.getLat(), from.getLng()));
        } else {
            CircularBoundary region = (CircularBoundary) boundary;
            // Accuracy widens the circle: with radius 100 and accuracy 30, distance 120 is not
            // outside; only past 130 is.
            if (!(region.getRadius() + from.getAccuracy() < GeoDistance.haversineDistance(region.getCenter().getLatitude(), region.getCenter().getLongitude(), from.getLat(), from.getLng()))) {
                isOutside = false;
                return isOutside;
            } else {
                isOutside = true;
                return isOutside;
            }
        }
    }

    public final Polygon toPolygon(PolygonBoundary polygonBoundary) {
        Iterable<LatLng> points = polygonBoundary.getPoints();
        // Vertices keep the order of getPoints.
        ArrayList<Point> vertices = new ArrayList<>();
        for (LatLng latLng : points) {
            vertices.add(new Point(latLng.getLatitude(), latLng.getLongitude()));
        }

        return new Polygon(vertices);
    }
}
