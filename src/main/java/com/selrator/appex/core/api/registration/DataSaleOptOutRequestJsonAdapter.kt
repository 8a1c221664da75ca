/*
 * Converts DataSaleOptOutRequest to and from a JSON object of four string fields with Moshi.
 * fromJson reads known names, throws on an explicit null or on a missing adId, orgId or userId,
 * and records in a bit mask whether date arrived. With date present it calls the constructor
 * directly. Without date, it calls Kotlin's default-argument constructor by reflection so the
 * default date is computed. toJson always writes all four fields.
 */
package com.selrator.appex.core.api.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class DataSaleOptOutRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<DataSaleOptOutRequest>() {
    /**
     * The order here fixes the indexes selectName returns: adId 0, orgId 1, userId 2 and date 3,
     * with -1 for any other name.
     */
    private val options = JsonReader.Options.of("adId", "orgId", "userId", "date")
    private val stringAdapter = MoshiAdapters.createAdapter<String>(moshi, String::class.java, "adId", "adapter(...)")
    /**
     * Cached after the first reflective lookup and volatile so other threads see it; two threads
     * racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DataSaleOptOutRequest>? = null

    override fun toString(): String = StringBuilderUtil.buildString(
        43,
        "GeneratedJsonAdapter(DataSaleOptOutRequest)",
        "toString(...)"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DataSaleOptOutRequest {
        var adId: String? = null
        var orgId: String? = null
        var userId: String? = null
        var date: String? = null
        // Bit mask of parameters left to their defaults, starting with every bit set; only bit 3
        // (value 8) for date is ever cleared.
        var flag = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                continue
                            }
                            // An explicit JSON null throws instead of falling back to the default
                            // date.
                            date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "date",
                                "date",
                                reader
                            )
                            // -1 with bit 3 cleared gives -9, the value tested after the loop.
                            flag = flag and 8.inv()
                            continue
                        }
                        userId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userId", "userId", reader)
                        continue
                    }
                    orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orgId",
                        "orgId",
                        reader
                    )
                    continue
                }
                adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adId",
                    "adId",
                    reader
                )
                continue
            }
            // Unknown names are skipped together with their values, so extra fields are ignored.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        // -9 means date was read, and date is non-null because the bit is cleared only after a
        // non-null read.
        if (flag == -9) {
            return DataSaleOptOutRequest(
                adId ?: throw Util.missingProperty(
                    "adId",
                    "adId",
                    reader
                ),
                orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                date!!
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // Looks up the constructor taking the four strings plus an int mask and the marker
                // type; this is the one that applies defaults for masked parameters.
                constructor = DataSaleOptOutRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            }
            val objArray =
                arrayOfNulls<Any>(6)
            objArray[0] = adId ?: throw Util.missingProperty(
                "adId",
                "adId",
                reader
            )
            objArray[1] = orgId ?: throw Util.missingProperty("orgId", "orgId", reader)
            objArray[2] = userId ?: throw Util.missingProperty("userId", "userId", reader)
            // date is null here; bit 3 set in the mask makes the constructor use the current epoch
            // seconds instead.
            objArray[3] = date
            objArray[4] = flag
            objArray[5] = null
            return constructor.newInstance(*objArray)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DataSaleOptOutRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, value_.adId)
        writer.name("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.endObject()
    }
}
