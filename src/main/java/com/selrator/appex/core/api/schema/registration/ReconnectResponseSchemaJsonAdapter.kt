/*
 * Reads and writes ReconnectResponseSchema as a JSON object with an integer "status" and an
 * optional "data" object. The status must be present and non-null. The data member is handed to
 * the ReconnectResponseDataSchema adapter and stays null when it is absent or null. Writing always
 * emits both names and passes a null data to that nested adapter unchanged.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReconnectResponseSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReconnectResponseSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapters.createAdapter(moshi,
      Int::class.javaPrimitiveType, "status", "adapter(...)")

  private val nullableReconnectResponseDataSchemaAdapter: JsonAdapter<ReconnectResponseDataSchema?>
      = MoshiAdapters.createAdapter(moshi, ReconnectResponseDataSchema::class.java, "data",
      "adapter(...)")

  override fun toString(): String = StringBuilderUtil.buildString(45,
      "GeneratedJsonAdapter(ReconnectResponseSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): ReconnectResponseSchema {
    // Boxed, so that null can mark a status that has not been seen yet.
    var status: Int? = null
    var data: ReconnectResponseDataSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = intAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
        // There is no null check here, so a JSON null and a missing "data" both leave data as
        // null.
        1 -> data = nullableReconnectResponseDataSchemaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"status": 200} yields status 200 with null data, while {"data": null} fails here
    // with a missing-property error for status.
    return ReconnectResponseSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, schema_: ReconnectResponseSchema?) {
    if (schema_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, schema_.status)
    writer.name("data")
    nullableReconnectResponseDataSchemaAdapter.toJson(writer, schema_.data)
    writer.endObject()
  }
}
