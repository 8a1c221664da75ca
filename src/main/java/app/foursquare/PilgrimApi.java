/*
 * Declares the network calls of the location service: current location, place search, history and
 * trail upload, user state and visit reporting. Every call returns an ApiResponse typed by the
 * payload it carries and declares throws Exception, so callers must catch exceptions as well as
 * read the response.
 */
package app.foursquare;

import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.api.types.Empty;
import com.ixtaren.internal.api.types.StopDetectionAlgorithm;
import com.ixtaren.internal.network.response.BasePilgrimResponse;
import com.ixtaren.internal.network.response.CurrentLocationResponse;
import com.ixtaren.internal.network.response.PilgrimVisitResponse;
import com.ixtaren.internal.network.response.UserStateResponse;
import com.ixtaren.internal.pilgrim.PilgrimSearch;
import com.ixtaren.pilgrim.LocationType;
import com.ixtaren.pilgrim.PilgrimLogEntry;
import com.ixtaren.pilgrim.Visit;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.trail.TrailPoint;
import app.location3.VisitContext;

public interface PilgrimApi {
   @NotNull
   ApiResponse<CurrentLocationResponse> currentLocation(@NotNull VisitContext visitContext, @NotNull PilgrimLogEntry logEntry, boolean flag) throws Exception;

   @NotNull
   ApiResponse<PilgrimSearch> search(@NotNull FoursquareLocation location, boolean primaryFlag, @NotNull PilgrimLogEntry logEntry, @NotNull LocationType locationType, boolean secondaryFlag, StopDetectionAlgorithm algorithm) throws Exception;

   @NotNull
   ApiResponse<PilgrimSearch> searchVisit(@NotNull FoursquareLocation location, boolean primaryFlag, @NotNull PilgrimLogEntry logEntry, @NotNull LocationType locationType, boolean secondaryFlag) throws Exception;

   @NotNull
   ApiResponse<Empty> uploadHistory(@NotNull List<TrailPoint> points, String text, boolean flag) throws Exception;

   @NotNull
   ApiResponse<BasePilgrimResponse> sendMallTrail(@NotNull FoursquareLocation location, String text, @NotNull List<TrailPoint> points) throws Exception;

   @NotNull
   ApiResponse<UserStateResponse> userState(@NotNull FoursquareLocation location) throws Exception;

   @NotNull
   ApiResponse<PilgrimVisitResponse> visitLocation(@NotNull FoursquareLocation location, @NotNull Visit visit, String firstText, boolean primaryFlag, boolean secondaryFlag, String secondText) throws Exception;
}
