/*
 * Converts between JSON and SessionSchema, where only status is required. The data and message
 * members may be absent or null, and then stay null in the result. A data object, when present, is
 * parsed by the SessionDataSchema adapter Moshi supplies, so its own required fields are enforced
 * inside that call.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * [JsonAdapter] for [SessionSchema] for use with [com.squareup.moshi.Moshi].
 * @param moshi Moshi instance that provides the property adapters.
 */
public class SessionSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "status")

  /**
   * A nullable adapter, so a JSON null for data yields a null sessionData instead of an error.
   */
  private val nullableSessionDataSchemaAdapter: JsonAdapter<SessionDataSchema?> =
      moshi.adapter(SessionDataSchema::class.java, emptySet(), "sessionData")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = "GeneratedJsonAdapter(SessionSchema)"

  public override fun fromJson(reader: JsonReader): SessionSchema {
    var status: Int? = null
    var sessionData: SessionDataSchema? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> status = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        // Unlike status, there is no null or absence check here: {"status":401,"message":"x"}
        // gives a schema with sessionData null.
        1 -> sessionData = this.nullableSessionDataSchemaAdapter.fromJson(reader)
        2 -> message = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          // An unknown member is skipped whole, name first and then value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        sessionData = sessionData,
        message = message)
  }

  public override fun toJson(writer: JsonWriter, schema: SessionSchema?) {
    if (schema == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("status")
    this.intAdapter.toJson(writer, schema.status)
    writer.name("data")
    // When sessionData or message is null, the writer's serializeNulls setting decides whether the
    // member appears as null or is left out.
    this.nullableSessionDataSchemaAdapter.toJson(writer, schema.sessionData)
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, schema.message)
    writer.endObject()
  }
}
