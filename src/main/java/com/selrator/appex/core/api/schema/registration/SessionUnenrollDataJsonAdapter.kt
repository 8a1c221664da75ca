/*
 * Maps SessionUnenrollData to and from a JSON object with userId and userEnrolled members. The
 * Kotlin property isEnrolled is bound to the JSON key userEnrolled in both directions. Both
 * members are required and must be non-null, and any other members are skipped.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * [JsonAdapter] for [SessionUnenrollData] for use with [com.squareup.moshi.Moshi].
 *
 * @param moshi Moshi instance that provides the property adapters.
 */
public class SessionUnenrollDataJsonAdapter(moshi: Moshi) : JsonAdapter<SessionUnenrollData>() {
  /**
   * Indices 0 and 1 are what selectName returns for these keys and must match the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "userEnrolled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isEnrolled")

  override fun toString(): String = "GeneratedJsonAdapter(SessionUnenrollData)"

  public override fun fromJson(reader: JsonReader): SessionUnenrollData {
    var userId: String? = null
    var isEnrolled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> userId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        // The error names the property isEnrolled and the JSON key userEnrolled, so both can be
        // found from the message.
        1 -> isEnrolled = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnrolled", "userEnrolled", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // userId is checked before isEnrolled, so an empty object {} reports the missing userId first.
    return SessionUnenrollData(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        isEnrolled = isEnrolled ?: throw Util.missingProperty("isEnrolled", "userEnrolled", reader))
  }

  public override fun toJson(writer: JsonWriter, data: SessionUnenrollData?) {
    // A null value throws instead of writing JSON null; a nullSafe() wrapper handles that case.
    if (data == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("userId")
    this.stringAdapter.toJson(writer, data.userId)
    writer.name("userEnrolled")
    this.booleanAdapter.toJson(writer, data.isEnrolled)
    writer.endObject()
  }
}
