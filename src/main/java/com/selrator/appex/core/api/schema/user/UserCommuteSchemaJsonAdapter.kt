/*
 * Reads and writes UserCommuteSchema JSON objects, sending each nested value to an adapter fetched
 * from Moshi at construction. fromJson walks the object key by key into nullable locals, then
 * checks which required fields were seen before calling the constructor. Six of the twelve fields
 * are required and six may be null or absent. toJson writes all keys in one fixed order; whether
 * null optional values appear depends on the writer's null setting.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
class UserCommuteSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserCommuteSchema>() {
  /**
   * Positions matter: selectName gives 0 for likelihood through 11 for paths, matching the when
   * branches, so the key latestTripId yields 10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("likelihood", "origin",
      "dayOfWeek", "departureDayOfWeek", "departureTime", "destination", "arrivalDayOfWeek",
      "arrivalTime", "updatedTs", "commuteId", "latestTripId", "paths")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "likelihood")

  private val userOriginSchemaAdapter: JsonAdapter<UserOriginSchema> =
      moshi.adapter<UserOriginSchema>(UserOriginSchema::class.java, emptySet(), "origin")

  /**
   * This nullable String adapter serves dayOfWeek, commuteId and latestTripId; updatedTs uses the
   * non-null stringAdapter below so that its null can be rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "dayOfWeek")

  /**
   * Int::class.javaObjectType requests the boxed Integer type, so a JSON null can be read as null;
   * both day-of-week numbers share this adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "departureDayOfWeek")

  /**
   * Shared by departureTime and arrivalTime.
   */
  private val userTimeSchemaAdapter: JsonAdapter<UserTimeSchema> =
      moshi.adapter<UserTimeSchema>(UserTimeSchema::class.java, emptySet(), "departureTime")

  private val userDestinationSchemaAdapter: JsonAdapter<UserDestinationSchema> =
      moshi.adapter<UserDestinationSchema>(UserDestinationSchema::class.java, emptySet(),
      "destination")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "updatedTs")

  /**
   * Types.newParameterizedType builds the List<UserCommutePathSchema> type, so Moshi's list
   * adapter decodes each element with the path schema's adapter.
   */
  private val nullableListOfUserCommutePathSchemaAdapter:
      JsonAdapter<List<UserCommutePathSchema>?> =
      moshi.adapter<List<UserCommutePathSchema>?>(Types.newParameterizedType(List::class.java, UserCommutePathSchema::class.java),
      emptySet(), "paths")

  /**
   * Capacity 39 is the exact length: the 21-character prefix, 17 characters of class name and the
   * closing parenthesis.
   */
  override fun toString(): String = StringBuilder(39)
      .append("GeneratedJsonAdapter(").append("UserCommuteSchema").append(')').toString()

  override fun fromJson(reader: JsonReader): UserCommuteSchema {
    var likelihood: Double? = null
    var origin: UserOriginSchema? = null
    var dayOfWeek: String? = null
    var departureDayOfWeek: Int? = null
    var departureTime: UserTimeSchema? = null
    var destination: UserDestinationSchema? = null
    var arrivalDayOfWeek: Int? = null
    var arrivalTime: UserTimeSchema? = null
    var updatedTs: String? = null
    var commuteId: String? = null
    var latestTripId: String? = null
    var paths: List<UserCommutePathSchema>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required fields throw on an explicit JSON null right here, while the optional branches
        // further down store null as given.
        0 -> likelihood = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("likelihood", "likelihood", reader)
        1 -> origin = userOriginSchemaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("origin", "origin", reader)
        2 -> dayOfWeek = nullableStringAdapter.fromJson(reader)
        3 -> departureDayOfWeek = nullableIntAdapter.fromJson(reader)
        4 -> departureTime = userTimeSchemaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("departureTime", "departureTime", reader)
        5 -> destination = userDestinationSchemaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("destination", "destination", reader)
        6 -> arrivalDayOfWeek = nullableIntAdapter.fromJson(reader)
        7 -> arrivalTime = userTimeSchemaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
        8 -> updatedTs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedTs",
            "updatedTs", reader)
        9 -> commuteId = nullableStringAdapter.fromJson(reader)
        // The key latestTripId is read into a local of that name, which is passed to the
        // constructor as tripId.
        10 -> latestTripId = nullableStringAdapter.fromJson(reader)
        11 -> paths = nullableListOfUserCommutePathSchemaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping lets unknown keys pass without failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local still null at this point was never present in the input, so missingProperty
    // throws with the reader path, while optional ones pass through as null; arguments are
    // evaluated top to bottom, so if origin and updatedTs are both absent, origin is reported.
    return UserCommuteSchema(
        likelihood = likelihood ?: throw Util.missingProperty("likelihood", "likelihood", reader),
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        dayOfWeek = dayOfWeek,
        departureDayOfWeek = departureDayOfWeek,
        departureTime = departureTime ?: throw Util.missingProperty("departureTime",
            "departureTime", reader),
        destination = destination ?: throw Util.missingProperty("destination", "destination",
            reader),
        arrivalDayOfWeek = arrivalDayOfWeek,
        arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime",
            reader),
        updatedTs = updatedTs ?: throw Util.missingProperty("updatedTs", "updatedTs", reader),
        commuteId = commuteId,
        tripId = latestTripId,
        paths = paths
    )
  }

  /**
   * A null argument throws instead of writing JSON null; wrap with nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, schema: UserCommuteSchema?) {
    if (schema == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("likelihood")
    doubleAdapter.toJson(writer, schema.likelihood)
    writer.name("origin")
    userOriginSchemaAdapter.toJson(writer, schema.origin)
    writer.name("dayOfWeek")
    nullableStringAdapter.toJson(writer, schema.dayOfWeek)
    writer.name("departureDayOfWeek")
    nullableIntAdapter.toJson(writer, schema.departureDayOfWeek)
    writer.name("departureTime")
    userTimeSchemaAdapter.toJson(writer, schema.departureTime)
    writer.name("destination")
    userDestinationSchemaAdapter.toJson(writer, schema.destination)
    writer.name("arrivalDayOfWeek")
    nullableIntAdapter.toJson(writer, schema.arrivalDayOfWeek)
    writer.name("arrivalTime")
    userTimeSchemaAdapter.toJson(writer, schema.arrivalTime)
    writer.name("updatedTs")
    stringAdapter.toJson(writer, schema.updatedTs)
    writer.name("commuteId")
    nullableStringAdapter.toJson(writer, schema.commuteId)
    writer.name("latestTripId")
    // Written back under latestTripId, so a read-then-write round trip keeps the original key
    // name.
    nullableStringAdapter.toJson(writer, schema.tripId)
    writer.name("paths")
    nullableListOfUserCommutePathSchemaAdapter.toJson(writer, schema.paths)
    writer.endObject()
  }
}
