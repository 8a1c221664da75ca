/*
 * Reads and writes the token pair of a session refresh as a JSON object with mobileToken and
 * refreshToken members, both handled by one String adapter. fromJson requires both keys with
 * non-null values and ignores any others; toJson writes them in that order.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * [JsonAdapter] for [SessionRefreshTokensSchema] for use with [com.squareup.moshi.Moshi].
 * @param moshi Moshi instance that provides the property adapters.
 */
public class SessionRefreshTokensSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionRefreshTokensSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mobileToken", "refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mobileToken")

  override fun toString(): String = "GeneratedJsonAdapter(SessionRefreshTokensSchema)"

  public override fun fromJson(reader: JsonReader): SessionRefreshTokensSchema {
    // The locals stay null until their key is read; with {"mobileToken":"m"} alone, the loop ends
    // with refreshToken still null and the return throws for refreshToken.
    var mobileToken: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> mobileToken = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken",
            "mobileToken", reader)
        1 -> refreshToken = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
            "refreshToken", reader)
        -1 -> {
          // selectName leaves an unmatched name unread, so the name and its value are both
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionRefreshTokensSchema(
        mobileToken = mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken",
            reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader))
  }

  public override fun toJson(writer: JsonWriter, schema: SessionRefreshTokensSchema?) {
    // A null argument throws rather than producing JSON null; nullable writing needs a nullSafe()
    // wrapper.
    if (schema == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("mobileToken")
    this.stringAdapter.toJson(writer, schema.mobileToken)
    writer.name("refreshToken")
    this.stringAdapter.toJson(writer, schema.refreshToken)
    writer.endObject()
  }
}
