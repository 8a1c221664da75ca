/*
 * Converts ReconnectResponseDataSchema to and from a JSON object with required "mobileToken" and
 * "refreshToken" strings. fromJson collects both values in nullable locals in whatever order they
 * arrive, ignores other members, and constructs the schema after endObject. toJson writes
 * mobileToken first, then refreshToken. Both fields share the single string adapter.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReconnectResponseDataSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReconnectResponseDataSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mobileToken",
      "refreshToken")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi,
      String::class.java, "mobileToken", "adapter(...)")

  override fun toString(): String = StringBuilderUtil.buildString(49,
      "GeneratedJsonAdapter(ReconnectResponseDataSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): ReconnectResponseDataSchema {
    var mobileToken: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "mobileToken" and 1 for "refreshToken", following their order in
      // options.
      when (reader.selectName(options)) {
        0 -> {
          mobileToken = stringAdapter.fromJson(reader)
          if (mobileToken == null) {
            throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
          }
        }
        1 -> {
          // A null token stops parsing immediately; a token that never appears is reported only
          // after the object is closed.
          refreshToken = stringAdapter.fromJson(reader)
          if (refreshToken == null) {
            throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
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
    // If both tokens are missing, the error names mobileToken, because that argument is evaluated
    // first.
    return ReconnectResponseDataSchema(
        mobileToken = mobileToken ?:
            throw Util.missingProperty("mobileToken", "mobileToken", reader),
        refreshToken = refreshToken ?:
            throw Util.missingProperty("refreshToken", "refreshToken", reader)
    )
  }

  override fun toJson(writer: JsonWriter, schema_: ReconnectResponseDataSchema?) {
    if (schema_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileToken")
    stringAdapter.toJson(writer, schema_.mobileToken)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, schema_.refreshToken)
    writer.endObject()
  }
}
