/*
 * Converts between JSON and SessionRefreshSchema, whose JSON keys are status and data. The data
 * object is handed to the SessionRefreshTokensSchema adapter obtained from Moshi, so the token
 * fields are parsed and checked there. fromJson collects both members before building the result,
 * and toJson writes status then data.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * [JsonAdapter] for [SessionRefreshSchema] for use with [com.squareup.moshi.Moshi].
 * @param moshi Moshi instance that provides the property adapters.
 */
public class SessionRefreshSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionRefreshSchema>() {
  /**
   * Index 1 is the JSON key data, which becomes the keys property; the order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "status")

  private val sessionRefreshTokensSchemaAdapter: JsonAdapter<SessionRefreshTokensSchema> =
      moshi.adapter(SessionRefreshTokensSchema::class.java, emptySet(), "keys")

  override fun toString(): String = "GeneratedJsonAdapter(SessionRefreshSchema)"

  public override fun fromJson(reader: JsonReader): SessionRefreshSchema {
    var status: Int? = null
    var keys: SessionRefreshTokensSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null for status or data fails at once, while a member that never appears fails
        // only after the object ends, in the return below.
        0 -> status = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> keys = this.sessionRefreshTokensSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "data", reader)
        -1 -> {
          // Unknown members are skipped whole, so a response carrying fields beyond status and
          // data still parses.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionRefreshSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        keys = keys ?: throw Util.missingProperty("keys", "data", reader))
  }

  public override fun toJson(writer: JsonWriter, schema: SessionRefreshSchema?) {
    if (schema == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("status")
    this.intAdapter.toJson(writer, schema.status)
    writer.name("data")
    this.sessionRefreshTokensSchemaAdapter.toJson(writer, schema.keys)
    writer.endObject()
  }
}
