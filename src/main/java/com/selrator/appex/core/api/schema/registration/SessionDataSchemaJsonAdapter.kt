/*
 * Converts between JSON objects and SessionDataSchema values for Moshi. fromJson walks the
 * object's members once. It matches each name against the options table and hands the value to the
 * shared string or boolean adapter. It builds the schema only after the whole object is read, so
 * each of the eight properties can be checked for absence. toJson writes the eight members back in
 * a fixed order, naming the boolean member userEnrolled although the Kotlin property is
 * isEnrolled. Both adapters are resolved once from the Moshi instance at construction and reused
 * on every call.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * [JsonAdapter] for [SessionDataSchema] for use with [com.squareup.moshi.Moshi].
 * @param moshi Moshi instance that provides the property adapters.
 */
public class SessionDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionDataSchema>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches in fromJson; index 7 is the JSON key userEnrolled, which fills isEnrolled.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orgId", "userId", "deviceId",
      "groupId", "modelName", "mobileToken", "refreshToken", "userEnrolled")

  /**
   * One adapter instance serves all seven String properties, not only orgId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orgId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isEnrolled")

  override fun toString(): String = "GeneratedJsonAdapter(SessionDataSchema)"

  public override fun fromJson(reader: JsonReader): SessionDataSchema {
    // Each local starts null so a key absent from the JSON can be told apart from one that was
    // read; if a key appears twice, the later value overwrites the earlier one.
    var orgId: String? = null
    var userId: String? = null
    var deviceId: String? = null
    var groupId: String? = null
    var modelName: String? = null
    var mobileToken: String? = null
    var refreshToken: String? = null
    var isEnrolled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> orgId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgId",
            "orgId", reader)
        1 -> userId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        2 -> deviceId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        3 -> groupId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        4 -> modelName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelName",
            "modelName", reader)
        5 -> mobileToken = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken",
            "mobileToken", reader)
        6 -> refreshToken = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
            "refreshToken", reader)
        // The first name given to unexpectedNull is the Kotlin property and the second the JSON
        // key, so a member "userEnrolled": null is reported against isEnrolled.
        7 -> isEnrolled = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnrolled", "userEnrolled", reader)
        -1 -> {
          // For an unknown name selectName returns -1 without consuming it, so the name and then
          // its whole value, nested or not, must be skipped before the next member; an extra
          // "region" member is dropped this way.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked in constructor order, so if several keys are missing the error names the
    // first of them, orgId before userId and so on.
    return SessionDataSchema(
        orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
        userId ?: throw Util.missingProperty("userId", "userId", reader),
        deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        modelName ?: throw Util.missingProperty("modelName", "modelName", reader),
        mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken", reader),
        refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
        isEnrolled ?: throw Util.missingProperty("isEnrolled", "userEnrolled", reader))
  }

  public override fun toJson(writer: JsonWriter, schema: SessionDataSchema?) {
    // A null schema is never written as JSON null here; that is left to a nullSafe() wrapper, and
    // this method throws instead.
    if (schema == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("orgId")
    this.stringAdapter.toJson(writer, schema.orgId)
    writer.name("userId")
    this.stringAdapter.toJson(writer, schema.userId)
    writer.name("deviceId")
    this.stringAdapter.toJson(writer, schema.deviceId)
    writer.name("groupId")
    this.stringAdapter.toJson(writer, schema.groupId)
    writer.name("modelName")
    this.stringAdapter.toJson(writer, schema.modelName)
    writer.name("mobileToken")
    this.stringAdapter.toJson(writer, schema.mobileToken)
    writer.name("refreshToken")
    this.stringAdapter.toJson(writer, schema.refreshToken)
    writer.name("userEnrolled")
    this.booleanAdapter.toJson(writer, schema.isEnrolled)
    writer.endObject()
  }
}
