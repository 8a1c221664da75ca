/*
 * Converts EndPointSchema to and from a JSON object with the string fields "name" and "endpoint".
 * fromJson accepts the fields in any order, matching names through options and decoding values
 * with the shared String adapter. Both fields must be present and non-null, and unknown fields are
 * skipped. toJson writes name first, then endpoint.
 */
package com.selrator.sdk.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EndPointSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EndPointSchema>() {
  /**
   * The order here sets the when branches below: index 0 is name and index 1 is endpoint.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "endpoint")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EndPointSchema").append(')')
    }

  public override fun fromJson(reader: JsonReader): EndPointSchema {
    var name: String? = null
    var endpoint: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once. If a field appears twice, the later value wins.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> endpoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endpoint",
            "endpoint", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs only after the whole object has been read, so a missing field is reported at the end;
    // for example, {"name":"a"} throws for endpoint.
    return EndPointSchema(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        endpoint = endpoint ?: throw Util.missingProperty("endpoint", "endpoint", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: EndPointSchema?) {
    // A null value throws here, so callers that need null output wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("endpoint")
    stringAdapter.toJson(writer, value.endpoint)
    writer.endObject()
  }
}
