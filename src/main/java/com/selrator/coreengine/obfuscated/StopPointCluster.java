/*
 * Groups consecutive slow fixes, with adjusted speed at most 2.75, into a cluster and tags every
 * fix after the first with event 8. When a faster fix arrives, the tags are removed if that fix is
 * over 30 m from the cluster's first point, and the cluster is reset. isStopCondition returns
 * false for slow fixes and true for fast ones. The monitor reports itself disabled with a zero
 * timeout.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class StopPointCluster extends AbstractTripMonitor
{
    private LocationFix clusterStart;
    private final List<LocationFix> clusterPoints = new ArrayList<>();

    public StopPointCluster(RuntimeEnvironment2 procContext, String config)
    {
        super(procContext, config);
        sampleSink.logMessage(false, "WE_P", "constructor", new String[]{config});
    }

    @Override
    public long getTimeoutMs()
    {
        return 0;
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public boolean isStopCondition(LocationFix stoppedPoint)
    {
        boolean isStopPoint;
        // Speeds 1.0, 2.0 and 2.5 make the first fix clusterStart without a tag; the next two get
        // event 8 and are kept in clusterPoints.
        if (stoppedPoint.getAdjustedSpeed() <= 2.75f)
        {
            if (clusterStart == null)
            {
                clusterStart = stoppedPoint;
            } else
            {
                stoppedPoint.addEvent(8);
                // clusterStart itself never receives event 8.
                clusterPoints.add(stoppedPoint);
            }
            isStopPoint = false;
        } else
        {
            // Clear the flag again when the cluster spread more than 30 m
            if (clusterStart != null
                    && EngineUtils2.distanceMeters(clusterStart.getLatitude(), clusterStart.getLongitude(), stoppedPoint.getLatitude(), stoppedPoint.getLongitude())
                    > 30)
            {
                for (LocationFix p : clusterPoints)
                {
                    p.removeEvent(8);
                }
            }
            // The cluster is cleared on every fast fix, whether or not its tags were removed.
            clusterPoints.clear();
            clusterStart = null;
            isStopPoint = true;
        }
        return isStopPoint;
    }

    @Override
    public void reset()
    {
    }
}
