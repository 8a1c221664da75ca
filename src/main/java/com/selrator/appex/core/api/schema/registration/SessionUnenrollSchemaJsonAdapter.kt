/*
 * Converts between JSON and SessionUnenrollSchema, where only status is required. The data and
 * message members may be missing or null, and then stay null. A data object, when present, goes to
 * the SessionUnenrollData adapter, which in turn requires userId and userEnrolled. toJson writes
 * status, data and message in that order.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * [JsonAdapter] for [SessionUnenrollSchema] for use with [com.squareup.moshi.Moshi].
 *
 * @param moshi Moshi instance that provides the property adapters.
 */
public class SessionUnenrollSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionUnenrollSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "status")

  /**
   * A nullable adapter, so a JSON null for data gives a null sessionData, while a data object
   * missing userId still fails inside the nested adapter.
   */
  private val nullableSessionUnenrollDataAdapter: JsonAdapter<SessionUnenrollData?> =
      moshi.adapter(SessionUnenrollData::class.java, emptySet(), "sessionData")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = "GeneratedJsonAdapter(SessionUnenrollSchema)"

  public override fun fromJson(reader: JsonReader): SessionUnenrollSchema {
    var status: Int? = null
    var sessionData: SessionUnenrollData? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> status = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        // With {"status":200,"data":null}, sessionData stays null and no exception is raised; only
        // status is checked after the loop.
        1 -> sessionData = this.nullableSessionUnenrollDataAdapter.fromJson(reader)
        2 -> message = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // An unmatched name is not consumed by selectName, so the name and its value are both
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionUnenrollSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        sessionData = sessionData,
        message = message)
  }

  public override fun toJson(writer: JsonWriter, schema: SessionUnenrollSchema?) {
    if (schema == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("status")
    this.intAdapter.toJson(writer, schema.status)
    writer.name("data")
    // Whether a null sessionData or message is written as null or omitted depends on the writer's
    // serializeNulls setting.
    this.nullableSessionUnenrollDataAdapter.toJson(writer, schema.sessionData)
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, schema.message)
    writer.endObject()
  }
}
