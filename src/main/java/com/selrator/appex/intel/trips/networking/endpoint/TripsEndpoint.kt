/*
 * Declares the Retrofit HTTP calls for trips. They fetch a trip's geopoints, its details, or its
 * details with events; list trips in a since/until window; and update or reject one trip. Each
 * method returns an unexecuted Retrofit Call typed to a schema class or to a raw ResponseBody, so
 * the caller chooses whether to execute or enqueue it. Every method takes the leading path as its
 * first argument, so one interface serves whatever base path the caller supplies.
 */
package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TripsEndpoint {

   /**
    * The endpoint segment is marked encoded, so its slashes stay path separators: endpoint "a/b"
    * with tripId "t1" gives "a/b/t1/geopoints", while a slash inside tripId would be
    * percent-encoded.
    */
   @GET("{endpoint}/{tripId}/geopoints")
   @Headers("Content-Type: application/json")
   fun fetchTripGeopoints(
      @Path(value = "endpoint", encoded = true) endpoint: String,
      @Path("tripId") tripId: String,
      @Query("deviceId") deviceId: String,
      @Query("userId") userId: String,

      ): Call<TripGeopointSchema>

   @GET("{endpoint}/{tripId}")
   @Headers("Content-Type: application/json")
   fun queryTripDetails(
      @Path(value = "endpoint", encoded = true) endpoint: String,
      @Path("tripId") tripId: String,
      @Query("userId") userId: String,
      @Query("deviceId") deviceId: String,
   ): Call<TripDetailsSchema>

   @GET("{endpoint}/{tripId}/events")
   @Headers("Content-Type: application/json")
   fun queryTripDetailsWithEvents(
      @Path(value = "endpoint", encoded = true) endpoint: String,
      @Path("tripId") tripId: String,
      @Query("userId") userId: String,
      @Query("deviceId") deviceId: String,
   ): Call<TripDetailsSchema>

   /**
    * This overload sends no limit parameter, only since, until and the page argument under the
    * query name offset.
    */
   @GET("{endpoint}")
   @Headers("Content-Type: application/json")
   fun queryTrips(
      @Path(value = "endpoint", encoded = true) endpoint: String,
      @Query("userId") userId: String,
      @Query("deviceId") deviceId: String,
      @Query("since") startTime: String,
      @Query("until") endTime: String,
      @Query("offset") page: Int
   ): Call<TripSummarySchema>

   /**
    * Same request as the overload above, plus an explicit limit taken from pageSize.
    */
   @GET("{endpoint}")
   @Headers("Content-Type: application/json")
   fun queryTrips(
      @Path(value = "endpoint", encoded = true) endpoint: String,
      @Query("userId") userId: String,
      @Query("deviceId") deviceId: String,
      @Query("since") startTime: String,
      @Query("until") endTime: String,
      @Query("limit") pageSize: Int,
      @Query("offset") page: Int
   ): Call<TripSummarySchema>

   /**
    * updateTrip and rejectTrip share one path template and differ only in HTTP verb and body type.
    * Both return the raw ResponseBody, which the caller must close after reading.
    */
   @PUT("{endpoint}/users/{userId}/trips/{tripId}")
   @Headers("Content-Type: application/json")
   fun updateTrip(
      @Path(value = "endpoint", encoded = true) endpoint: String,
      @Path("userId") userId: String,
      @Path("tripId") tripId: String,
      @Body body: TripUpdatePropertiesSchema
   ): Call<ResponseBody>

   @POST("{endpoint}/users/{userId}/trips/{tripId}")
   @Headers("Content-Type: application/json")
   fun rejectTrip(
      @Path(value = "endpoint", encoded = true) endpoint: String,
      @Path("userId") userId: String,
      @Path("tripId") tripId: String,
      @Body body: TripRejectionSchema
   ): Call<ResponseBody>
}
