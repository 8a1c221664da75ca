/*
 * Converts UserDestinationSchema to and from JSON, reading both nested objects through one shared
 * UserLocationSchema adapter. fromJson collects each key into a nullable local, skips unknown
 * keys, and builds the object only once both keys were seen; toJson writes northeast first, then
 * southwest.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class UserDestinationSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserDestinationSchema>() {
  /**
   * Index 0 selects northeast and 1 selects southwest in fromJson; any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("northeast", "southwest")

  private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> =
      moshi.adapter<UserLocationSchema>(UserLocationSchema::class.java, emptySet(), "northeast")

  /**
   * Capacity 43: a 21-character prefix, a 21-character class name and one parenthesis.
   */
  override fun toString(): String = StringBuilder(43)
      .append("GeneratedJsonAdapter(").append("UserDestinationSchema").append(')').toString()

  override fun fromJson(reader: JsonReader): UserDestinationSchema {
    var northeast: UserLocationSchema? = null
    var southwest: UserLocationSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either key throws at once; a repeated key keeps its last value.
        0 -> northeast = userLocationSchemaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("northeast", "northeast", reader)
        1 -> southwest = userLocationSchemaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("southwest", "southwest", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is detected only here, after endObject, and northeast is checked before
    // southwest.
    return UserDestinationSchema(
        northeast = northeast ?: throw Util.missingProperty("northeast", "northeast", reader),
        southwest = southwest ?: throw Util.missingProperty("southwest", "southwest", reader)
    )
  }

  /**
   * A null input throws; wrap with nullSafe() to write JSON null.
   */
  override fun toJson(writer: JsonWriter, schema: UserDestinationSchema?) {
    if (schema == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("northeast")
    userLocationSchemaAdapter.toJson(writer, schema.northeast)
    writer.name("southwest")
    userLocationSchemaAdapter.toJson(writer, schema.southwest)
    writer.endObject()
  }
}
