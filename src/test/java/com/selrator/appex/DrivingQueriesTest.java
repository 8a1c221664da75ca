package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import com.selrator.appex.core.api.fuelefficiency.DrivingEventSeverity;
import com.selrator.appex.core.api.driving.DrivingEventType;
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail;
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo;
import com.selrator.appex.core.api.fuelefficiency.FuelScore;
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse;
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail;
import com.selrator.appex.core.api.score.Score;
import com.selrator.appex.core.api.trips.DriverPassengerMode;
import com.selrator.appex.core.api.trips.TripDetail;
import com.selrator.appex.core.api.trips.TripGeopointDetail;
import com.selrator.appex.core.api.trips.TripIntelInfo;
import com.selrator.appex.core.api.trips.TripRejectionReason;
import com.selrator.appex.core.api.trips.VehiclePassengerMode;
import com.selrator.appex.core.api.user.Commute;
import com.selrator.appex.core.api.user.CommuteRequest;
import com.selrator.appex.core.api.user.UserCommutes;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.DrivingQueryRoutes;
import server.DrivingRoutes;
import server.ReplacementServer;

/**
 * The driving SDK's queries, each from the app's start through ArityApp against the replacement
 * server, which answers them from the trips the engine uploaded for the enrolled user.
 */
@RunWith(NewProcessRunner.class)
public class DrivingQueriesTest {

    private static final long DAY = 86_400_000L;
    /** 2026-03-02, a Monday, at noon UTC: the same day in the device's time zone, whichever it is. */
    private static final long MONDAY = 1_772_452_800_000L;
    private static final double[] HOME = {41.88, -87.63};
    private static final double[] WORK = {41.95, -87.65};

    private DrivingRoutes.User user;

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("server.url", ReplacementServer.start().url());
    }

    @Before
    public void enroll() throws InterruptedException {
        waitFor("the device's enrollment", () -> enrolledUser() != null);
        user = enrolledUser();
    }

    /** An engine trip upload: starting at the given time, for half an hour, from one place to another, with its event codes. */
    private DrivingQueryRoutes.Trip upload(String tripId, long day, double[] from, double[] to, double miles, int... events) {
        long start = day;
        long end = start + 1_800_000L;
        StringBuilder eventJson = new StringBuilder();
        for (int event : events) {
            eventJson.append(eventJson.length() == 0 ? "" : ",").append(String.format(Locale.US,
                    "{\"eventType\":%d,\"eventDuration\":2.5,\"eventStartLocation\":\"%s,%s\",\"eventEndLocation\":\"%s,%s\","
                            + "\"eventStart_TS\":\"2026-03-02T08:10:00.000Z\",\"eventEnd_TS\":\"2026-03-02T08:10:02.500Z\"}",
                    event, from[0], from[1], from[0], from[1]));
        }
        String json = String.format(Locale.US, "{\"tripSummaryMetaData\":{},\"tripSummaryUpload\":{\"tripId\":\"%s\","
                + "\"tripStart_epoch\":%d,\"tripEnd_epoch\":%d,\"distance\":%s,\"duration\":1800,\"averageSpeed\":30,"
                + "\"maxSpeed\":55,\"idleTime\":60,\"demVersion\":\"5\",\"tripTerminateId\":1,\"tripTerminateReason\":2,"
                + "\"geoPoint\":[{\"latitude\":%s,\"longitude\":%s,\"speed\":0,\"accuracy\":5,\"bearing\":0,\"time\":%d},"
                + "{\"latitude\":%s,\"longitude\":%s,\"speed\":20,\"accuracy\":5,\"bearing\":90,\"time\":%d}],"
                + "\"eventDetailsInfo\":[%s]}}", tripId, start, end, miles, from[0], from[1], start, to[0], to[1], end, eventJson);
        return DrivingQueryRoutes.get().tripUploaded(user.userId, user.deviceId, json);
    }

    /** A call of the SDK's that answers a listener. */
    interface Call<L> {
        void accept(L listener) throws Exception;
    }

    /** What a query hands its listener: the result, or the failure as an exception. */
    static <T> Object answer(Call<ArityApp.QueryListener<T>> query) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        query.accept(new ArityApp.QueryListener<T>() {
            @Override
            public void onResult(T data) {
                answer.set(data);
            }

            @Override
            public void onFailure(Exception e) {
                answer.set(e);
            }
        });
        waitFor("the query's answer", () -> answer.get() != null);
        return answer.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T result(Call<ArityApp.QueryListener<T>> query) throws Exception {
        Object answer = answer(query);
        if (answer instanceof Exception) {
            throw new AssertionError("the query failed", (Exception) answer);
        }
        return (T) answer;
    }

    private static Exception failure(Call<ArityApp.QueryListener<?>> query) throws Exception {
        Object answer = answer(query::accept);
        assertTrue("the query fails: " + answer, answer instanceof Exception);
        return (Exception) answer;
    }

    static void update(Call<ArityApp.UpdateListener> update) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        update.accept(new ArityApp.UpdateListener() {
            @Override
            public void onSuccess() {
                answer.set(Boolean.TRUE);
            }

            @Override
            public void onFailure(Exception e) {
                answer.set(e);
            }
        });
        waitFor("the update's answer", () -> answer.get() != null);
        assertEquals(Boolean.TRUE, answer.get());
    }

    private static ArityApp arity() {
        try {
            return AritySDK.arity();
        } catch (ArityNotInitializedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tripsByDaysAndPagesWithDetailsEventsAndTrail() throws Exception {
        for (int i = 0; i < 27; i++) {
            upload("trip-" + i, MONDAY + i * DAY, HOME, WORK, 10, 1, 3);
        }
        TripIntelInfo page = result(l -> arity().fetchTrips(MONDAY + DAY, MONDAY + 3 * DAY, 2, 1, l));
        assertEquals("the second page of two trips from the second day", "trip-3", page.getTrips().get(0).getId());
        assertEquals(1, page.getTrips().size());
        assertEquals(1, page.getTrips().get(0).getHardBrakingCount());
        assertEquals(1, page.getTrips().get(0).getSpeedingCount());
        TripIntelInfo byStrings = result(l -> arity().fetchTrips("02/03/2026", "03/03/2026", "dd/MM/yyyy", 0, l));
        assertEquals("days given as text in the caller's format", 2, byStrings.getTrips().size());
        TripIntelInfo all = result(l -> arity().fetchAllTrips(l));
        assertEquals("all trips, over two pages of 25", 27, all.getTrips().size());
        TripIntelInfo first = result(l -> arity().fetchTrips(MONDAY, MONDAY + 27 * DAY, 0, l));
        assertEquals("27 trips are two pages of 25", 2, first.getPaging().getTotalPageCount());

        TripDetail detail = result(l -> arity().fetchTripDetails("trip-0", true, l));
        assertEquals("trip-0", detail.getTripId());
        assertEquals(2, detail.getEvents().size());
        assertEquals(WORK[0], detail.getEndLocation().getLatitude(), 1e-9);
        TripGeopointDetail trail = result(l -> arity().fetchTripGeopointTrails("trip-0", l));
        assertEquals(2, trail.getGeopoints().size());
        assertEquals(HOME[1], trail.getGeopoints().get(0).getLongitude(), 1e-9);

        Exception unknown = failure(l -> arity().fetchTripDetails("no-such-trip", false, (ArityApp.QueryListener<TripDetail>) l));
        assertTrue("the server's 404 reaches the caller: " + unknown, String.valueOf(unknown).contains("404"));
    }

    @Test
    public void tripsAreLabelledRemovedFromScoringAndRestored() throws Exception {
        upload("trip-a", MONDAY, HOME, WORK, 10);
        update(l -> arity().updateTripVehicleMode("trip-a", VehiclePassengerMode.PASSENGER, l));
        TripIntelInfo labelled = result(l -> arity().fetchTrips(MONDAY, MONDAY, l));
        assertEquals(DriverPassengerMode.PASSENGER, labelled.getTrips().get(0).getUserLabeledDriverPassenger());
        update(l -> arity().removeTripFromScoring("trip-a", TripRejectionReason.BUS, l));
        Score removed = result(l -> arity().fetchScore(l));
        assertEquals("a removed trip is not scored", 0, removed.getTripCount());
        TripIntelInfo rejected = result(l -> arity().fetchTrips(MONDAY, MONDAY, l));
        assertEquals("the bus's rejection code", "12", rejected.getTrips().get(0).getRejectCode());
        update(l -> arity().restoreTripToScoring("trip-a", l));
        assertEquals(1, this.<Score>result(l -> arity().fetchScore(l)).getTripCount());
    }

    @Test
    public void scoreAndSimpleScoreFromTheScoredTrips() throws Exception {
        upload("calm", MONDAY, HOME, WORK, 10);
        upload("rough", MONDAY + DAY, HOME, WORK, 1, 1, 1, 3);
        Score score = result(l -> arity().fetchScore(l));
        assertEquals(2, score.getTripCount());
        assertEquals(11.0, score.getTotalDistance().getValue(), 1e-9);
        assertEquals("the mean of 100 and 100 - 25", 88, score.getOverallScore());
        assertEquals(Integer.valueOf(2), score.getObservedDays());
        assertEquals(MONDAY, score.getEarliestActiveTime().getTime());
        Score simple = result(l -> arity().fetchSimpleScore(l));
        assertEquals(88, simple.getOverallScore());
        assertNull("the simple score has no parts", simple.getBrakingScore());
    }

    @Test
    public void fuelEfficiencyForTheUserAndForATrip() throws Exception {
        upload("calm", MONDAY, HOME, WORK, 10);
        upload("rough", MONDAY + DAY, HOME, WORK, 1, 12, 3);
        FuelEfficiencyScoreInfo info = result(l -> arity().fetchFuelEfficiencyInfo(MONDAY, l));
        assertEquals(2, info.getTrips().size());
        assertEquals("mean score 93: very good", FuelScore.VERY_GOOD, info.getAverageScore());
        FuelEfficiencyScoreDetail rough = result(l -> arity().fetchFuelEfficiencyInfo("rough", l));
        assertEquals("score 85: good", FuelScore.GOOD, rough.getScore());
        assertEquals(0.04f * 0.15f, rough.getGallonsWasted(), 1e-5);
        assertEquals(DrivingEventType.ADVANCED_BRAKING, rough.getEvents().get(0).getType());
        assertEquals(DrivingEventSeverity.EXTREME, rough.getEvents().get(0).getSeverity());
        assertEquals(DrivingEventSeverity.NOT_APPLICABLE, rough.getEvents().get(1).getSeverity());
        FuelEfficiencyScoreInfo later = result(l -> arity().fetchFuelEfficiencyInfo(MONDAY + 2 * DAY, l));
        assertEquals("none since a later day", 0, later.getTrips().size());
    }

    @Test
    public void dailyDriverPulseSinceInARangeAndForATrip() throws Exception {
        upload("monday", MONDAY, HOME, WORK, 10);
        upload("tuesday", MONDAY + DAY, HOME, WORK, 1, 1);
        upload("friday", MONDAY + 4 * DAY, HOME, WORK, 1, 3);
        DailyDriverPulse since = result(l -> arity().fetchDailyDriverPulse(MONDAY + DAY, l));
        assertEquals(2, since.getScores().size());
        assertEquals("the mean of 90 and 95", 93, since.getAverageScore());
        assertEquals("handed on in a parcel", since, parcelled(since, DailyDriverPulse.CREATOR));
        DailyDriverPulse range = result(l -> arity().fetchDailyDriverPulse(MONDAY, MONDAY + DAY, l));
        assertEquals(2, range.getScores().size());
        DailyDriverPulseDetail tuesday = result(l -> arity().fetchDailyDriverPulse("tuesday", l));
        assertEquals(90, tuesday.getScore());
        assertEquals(MONDAY + DAY, tuesday.getTripStart().getTime());
        assertEquals(DrivingEventType.BRAKING, tuesday.getEvents().get(0));
        failure(l -> arity().fetchDailyDriverPulse("no-such-trip", (ArityApp.QueryListener<DailyDriverPulseDetail>) l));
    }

    @Test
    public void commutesArePredictedQueriedAndSaved() throws Exception {
        for (int i = 0; i < 3; i++) {
            upload("to-work-" + i, MONDAY + i * DAY, HOME, WORK, 5);
        }
        upload("elsewhere", MONDAY + 3 * DAY, WORK, new double[] {42.5, -88.0}, 30);
        Location home = new Location("gps");
        home.setLatitude(HOME[0]);
        home.setLongitude(HOME[1]);
        UserCommutes fromHome = result(l -> arity().fetchUserCommutes(
                new CommuteRequest.Builder().origin(home).dayOfWeek("Wednesday").build(), l));
        assertEquals(1, fromHome.getCommutes().size());
        assertEquals(0.75, fromHome.getCommutes().get(0).getLikelihood(), 1e-9);
        assertEquals("to-work-2", fromHome.getCommutes().get(0).getLatestTripId());
        Commute commute = fromHome.getCommutes().get(0);
        assertEquals("handed on in a parcel", commute.toString(), parcelled(commute, Commute.CREATOR).toString());
        UserCommutes predicted = result(l -> arity().fetchUserPredictiveMobility(
                new CommuteRequest.Builder().dayOfWeek("Monday").build(), l));
        assertEquals("most likely first", fromHome.getCommutes().get(0).getCommuteId(),
                predicted.getCommutes().get(0).getCommuteId());
        assertEquals(2, predicted.getCommutes().size());
        String saved = result(l -> arity().saveUserCommute(fromHome.getCommutes().get(0).getCommuteId(), l));
        assertEquals(fromHome.getCommutes().get(0).getCommuteId(), saved);
        assertTrue(DrivingQueryRoutes.get().savedCommutes(user.userId).contains(saved));
    }

    @Test
    public void aQueryMeetingAnExpiredSessionRefreshesItsTokensAndIsRetried() throws Exception {
        upload("calm", MONDAY, HOME, WORK, 10);
        String refreshToken = user.refreshToken;
        user.mobileToken = "expired on the server";
        Score score = result(l -> arity().fetchScore(l));
        assertEquals("answered on the retry", 1, score.getTripCount());
        assertTrue("new tokens were issued", !refreshToken.equals(user.refreshToken));
        assertEquals("the device keeps the new session", user.mobileToken, arity().fetchArityUser().getMobileToken());
    }

    @Test
    public void aQueryWhoseSessionIsRefusedARefreshReconnectsTheUserAndIsRetried() throws Exception {
        upload("calm", MONDAY, HOME, WORK, 10);
        user.mobileToken = "expired on the server";
        user.refreshToken = "revoked on the server";
        Score score = result(l -> arity().fetchScore(l));
        assertEquals("answered on the retry", 1, score.getTripCount());
        assertEquals("the device keeps the reconnected session", user.mobileToken, arity().fetchArityUser().getMobileToken());
    }

    /** The value as another component reads it back from an intent's extras. */
    private static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
