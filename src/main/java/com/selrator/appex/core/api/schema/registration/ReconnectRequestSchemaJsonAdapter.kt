/*
 * Serializes ReconnectRequestSchema as a JSON object holding only a required "deviceId" string,
 * and parses it back. Parsing accepts members in any order, skips unknown names along with their
 * values, and builds the request only after the closing brace. Writing always emits exactly one
 * member.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReconnectRequestSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReconnectRequestSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId")

  private val stringAdapter: JsonAdapter<String> =
      MoshiAdapters.createAdapter(moshi, String::class.java, "deviceId", "adapter(...)")

  override fun toString(): String = StringBuilderUtil.buildString(44,
      "GeneratedJsonAdapter(ReconnectRequestSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): ReconnectRequestSchema {
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Repeated "deviceId" members keep the last value; a JSON null here stops parsing with
          // an unexpected-null error rather than counting as missing.
          deviceId = stringAdapter.fromJson(reader)
          if (deviceId == null) {
            throw Util.unexpectedNull("deviceId", "deviceId", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // deviceId can still be null here only when the object had no "deviceId" member at all.
    return ReconnectRequestSchema(
        deviceId = deviceId ?:
            throw Util.missingProperty("deviceId", "deviceId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, schema_: ReconnectRequestSchema?) {
    if (schema_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, schema_.deviceId)
    writer.endObject()
  }
}
