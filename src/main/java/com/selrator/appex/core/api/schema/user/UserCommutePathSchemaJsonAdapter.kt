/*
 * Converts UserCommutePathSchema to and from a JSON object using Moshi's streaming reader and
 * writer. The constructor asks the given Moshi for one delegate adapter per value type, and the
 * Int delegate serves both pathId and pathCount. fromJson reads each key into a nullable local and
 * builds the object only after the JSON object is fully consumed, so key order in the input does
 * not matter. toJson writes the keys back in a fixed order.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class UserCommutePathSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserCommutePathSchema>() {
  /**
   * selectName returns a name's index in this list, so this order must match the when branches in
   * fromJson: 0 is pathId, 3 is pathProbability, and -1 is any unlisted name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pathId", "pathLatestTrip",
      "pathCount", "pathProbability")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "pathId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "pathLatestTrip")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "pathProbability")

  /**
   * The capacity 43 is the exact result length: 21 characters of prefix, 21 of class name and one
   * closing parenthesis.
   */
  override fun toString(): String = StringBuilder(43)
      .append("GeneratedJsonAdapter(").append("UserCommutePathSchema").append(')').toString()

  override fun fromJson(reader: JsonReader): UserCommutePathSchema {
    var pathId: Int? = null
    var pathLatestTrip: String? = null
    var pathCount: Int? = null
    var pathProbability: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here through unexpectedNull, while a key
        // that never appears is caught only after the loop; a repeated key overwrites the earlier
        // value.
        0 -> pathId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathId", "pathId",
            reader)
        1 -> pathLatestTrip = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pathLatestTrip", "pathLatestTrip", reader)
        2 -> pathCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathCount",
            "pathCount", reader)
        3 -> pathProbability = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pathProbability", "pathProbability", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the reader
          // stays positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any local still null here means its key was absent, and missingProperty throws with the
    // reader's path; the checks run top to bottom, so if pathId and pathCount are both missing,
    // pathId is reported.
    return UserCommutePathSchema(
        pathId = pathId ?: throw Util.missingProperty("pathId", "pathId", reader),
        pathLatestTrip = pathLatestTrip ?: throw Util.missingProperty("pathLatestTrip",
            "pathLatestTrip", reader),
        pathCount = pathCount ?: throw Util.missingProperty("pathCount", "pathCount", reader),
        pathProbability = pathProbability ?: throw Util.missingProperty("pathProbability",
            "pathProbability", reader)
    )
  }

  /**
   * Unlike reading, a null top-level value is rejected here, so callers that need JSON null must
   * wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, schema: UserCommutePathSchema?) {
    if (schema == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pathId")
    intAdapter.toJson(writer, schema.pathId)
    writer.name("pathLatestTrip")
    stringAdapter.toJson(writer, schema.pathLatestTrip)
    writer.name("pathCount")
    intAdapter.toJson(writer, schema.pathCount)
    writer.name("pathProbability")
    doubleAdapter.toJson(writer, schema.pathProbability)
    writer.endObject()
  }
}
