/*
 * Maps UserDurationSchema to and from a JSON object of three integers. All three keys go through
 * one Int adapter. fromJson tracks them in nullable locals so it can tell a JSON null, which
 * throws at once, from an absent key, which throws after the loop. No check is made that minimum,
 * median and maximum are in order.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class UserDurationSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserDurationSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minimum", "median", "maximum")

  /**
   * All three fields share this adapter; the last argument names a field only for Moshi's error
   * reporting.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "minimum")

  /**
   * Capacity 40: a 21-character prefix, an 18-character class name and one parenthesis.
   */
  override fun toString(): String = StringBuilder(40)
      .append("GeneratedJsonAdapter(").append("UserDurationSchema").append(')').toString()

  override fun fromJson(reader: JsonReader): UserDurationSchema {
    var minimum: Int? = null
    var median: Int? = null
    var maximum: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // selectName results 0, 1 and 2 follow the order of options: minimum, median, maximum.
        0 -> minimum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum", "minimum",
            reader)
        1 -> median = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("median", "median",
            reader)
        2 -> maximum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum", "maximum",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"minimum": 5, "maximum": 9}, median is still null here, so missingProperty throws
    // for median.
    return UserDurationSchema(
        minimum = minimum ?: throw Util.missingProperty("minimum", "minimum", reader),
        median = median ?: throw Util.missingProperty("median", "median", reader),
        maximum = maximum ?: throw Util.missingProperty("maximum", "maximum", reader)
    )
  }

  /**
   * A null input throws, so wrap with nullSafe() for nullable output; keys are always written as
   * minimum, median, maximum.
   */
  override fun toJson(writer: JsonWriter, schema: UserDurationSchema?) {
    if (schema == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimum")
    intAdapter.toJson(writer, schema.minimum)
    writer.name("median")
    intAdapter.toJson(writer, schema.median)
    writer.name("maximum")
    intAdapter.toJson(writer, schema.maximum)
    writer.endObject()
  }
}
