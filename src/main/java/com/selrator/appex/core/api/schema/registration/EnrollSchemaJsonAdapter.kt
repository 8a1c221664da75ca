/*
 * Reads and writes EnrollSchema as a JSON object with three optional strings, "user_id", "org_id"
 * and "device_id", all handled by one nullable string adapter. While reading, fromJson records in
 * a bit mask which names appeared. It then calls the plain constructor when all three appeared,
 * and otherwise a reflective constructor that takes the mask so that absent properties keep their
 * declared defaults. Writing always names all three members in that order.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EnrollSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnrollSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "org_id",
      "device_id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      MoshiAdapters.createAdapter(moshi, String::class.java, "userId", "adapter(...)")

  @Volatile
  private var constructorRef: Constructor<EnrollSchema>? = null

  override fun toString(): String = StringBuilderUtil.buildString(34,
      "GeneratedJsonAdapter(EnrollSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): EnrollSchema {
    var userId: String? = null
    var orgId: String? = null
    var deviceId: String? = null
    // Each bit still set marks a property that was absent and takes its default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is accepted and still clears the bit, so a present null and an
          // absent name both end as null in the built schema.
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          orgId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only "user_id" present, mask0 is -1 and 1.inv() = -2, which is not 7.inv() =
    // -8, so the reflective path runs with bits 1 and 2 still set for orgId and deviceId.
    if (mask0 == 7.inv()) {
      return EnrollSchema(
          userId = userId,
          orgId = orgId,
          deviceId = deviceId
      )
    }
    val localConstructor = constructorRef ?:
        EnrollSchema::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // The mask goes in the Int parameter, and the trailing null fills the default-constructor
    // marker parameter.
    return localConstructor.newInstance(
        userId,
        orgId,
        deviceId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, schema_: EnrollSchema?) {
    if (schema_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, schema_.userId)
    writer.name("org_id")
    nullableStringAdapter.toJson(writer, schema_.orgId)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, schema_.deviceId)
    writer.endObject()
  }
}
