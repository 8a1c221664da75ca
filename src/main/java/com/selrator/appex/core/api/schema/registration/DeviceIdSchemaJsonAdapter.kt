/*
 * Converts DeviceIdSchema to and from a JSON object with one required string, "deviceId". Reading
 * walks the object's names in any order, keeps the matching value and builds the schema only after
 * the object is closed. Writing emits that single member through the same string adapter.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DeviceIdSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceIdSchema>() {
  /**
   * selectName returns index 0 here for "deviceId" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId")

  private val stringAdapter: JsonAdapter<String> =
      MoshiAdapters.createAdapter(moshi, String::class.java, "deviceId", "adapter(...)")

  override fun toString(): String = StringBuilderUtil.buildString(36,
      "GeneratedJsonAdapter(DeviceIdSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): DeviceIdSchema {
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated "deviceId" overwrites the earlier value, and an explicit JSON null fails at
          // once instead of counting as absent.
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
    // The object is closed before the absence check, so a missing-property error comes only after
    // the whole object has been read.
    reader.endObject()
    return DeviceIdSchema(
        deviceId = deviceId ?:
            throw Util.missingProperty("deviceId", "deviceId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, schema_: DeviceIdSchema?) {
    if (schema_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, schema_.deviceId)
    writer.endObject()
  }
}
