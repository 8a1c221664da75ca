/*
 * Maps EnrollmentTokenSchema to and from a JSON object whose four members, "access_token",
 * "token_type", "expires_in" and "scope", must all be present as non-null strings. fromJson keeps
 * each value in a nullable local while scanning names in any order, skips unknown members, and
 * builds the schema once the object is closed. toJson writes the four members in that fixed order.
 * One string adapter serves every field in both directions.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EnrollmentTokenSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnrollmentTokenSchema>() {
  /**
   * Positions 0 to 3 in this list are the selectName results matched by the when branches below,
   * so reordering the list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token",
      "token_type", "expires_in", "scope")

  private val stringAdapter: JsonAdapter<String> =
      MoshiAdapters.createAdapter(moshi, String::class.java, "accessToken", "adapter(...)")

  override fun toString(): String = StringBuilderUtil.buildString(43,
      "GeneratedJsonAdapter(EnrollmentTokenSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): EnrollmentTokenSchema {
    var accessToken: String? = null
    var tokenType: String? = null
    var expiresIn: String? = null
    var scope: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated name keeps its last value; the check below fails on the first explicit null
          // and names both the property and its JSON key.
          accessToken = stringAdapter.fromJson(reader)
          if (accessToken == null) {
            throw Util.unexpectedNull("accessToken", "access_token", reader)
          }
        }
        1 -> {
          tokenType = stringAdapter.fromJson(reader)
          if (tokenType == null) {
            throw Util.unexpectedNull("tokenType", "token_type", reader)
          }
        }
        2 -> {
          expiresIn = stringAdapter.fromJson(reader)
          if (expiresIn == null) {
            throw Util.unexpectedNull("expiresIn", "expires_in", reader)
          }
        }
        3 -> {
          scope = stringAdapter.fromJson(reader)
          if (scope == null) {
            throw Util.unexpectedNull("scope", "scope", reader)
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
    // Arguments are evaluated in order, so when several members are missing, the error names the
    // first absent one of accessToken, tokenType, expiresIn and scope.
    return EnrollmentTokenSchema(
        accessToken = accessToken ?:
            throw Util.missingProperty("accessToken", "access_token", reader),
        tokenType = tokenType ?:
            throw Util.missingProperty("tokenType", "token_type", reader),
        expiresIn = expiresIn ?:
            throw Util.missingProperty("expiresIn", "expires_in", reader),
        scope = scope ?: throw Util.missingProperty("scope", "scope", reader)
    )
  }

  override fun toJson(writer: JsonWriter, schema_: EnrollmentTokenSchema?) {
    if (schema_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, schema_.accessToken)
    writer.name("token_type")
    stringAdapter.toJson(writer, schema_.tokenType)
    writer.name("expires_in")
    stringAdapter.toJson(writer, schema_.expiresIn)
    writer.name("scope")
    stringAdapter.toJson(writer, schema_.scope)
    writer.endObject()
  }
}
