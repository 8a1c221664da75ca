package com.selrator.appex.core.api.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import pk.j_2
import qk.c_2
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Missing or null adId, orgId or userId throws. A missing date falls back to the constructor
 * default.
 */
class DataSaleOptOutRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<DataSaleOptOutRequest>() {
    private val options = JsonReader.Options.of("adId", "orgId", "userId", "date")
    private val stringAdapter = MoshiAdapters.createAdapter(moshi, String::class.java, "adId", "adapter(...)")
    @Volatile
    private var constructorRef: Constructor<DataSaleOptOutRequest>? = null

    /**
     * 43 is the length of the adapter name string.
     */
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
        // Bit 3 (value 8) tracks date, the only parameter with a default. While the bit stays set,
        // the constructor uses that default.
        var flag = -1
        reader.h()
        while (reader.l()) {
            // Indices follow the order in options: 0 adId, 1 orgId, 2 userId, 3 date. A repeated
            // key overwrites the earlier value, and an explicit JSON null throws.
            val index = reader.C(options)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                continue
                            }
                            date = stringAdapter.fromJson(reader) ?: throw c_2.v(
                                "date",
                                "date",
                                reader
                            )
                            // Clearing bit 3 turns -1 into -9, the value checked after the loop.
                            flag = flag and 8.inv()
                            continue
                        }
                        userId = stringAdapter.fromJson(reader)
                            ?: throw c_2.v("userId", "userId", reader)
                        continue
                    }
                    orgId = stringAdapter.fromJson(reader) ?: throw c_2.v(
                        "orgId",
                        "orgId",
                        reader
                    )
                    continue
                }
                adId = stringAdapter.fromJson(reader) ?: throw c_2.v(
                    "adId",
                    "adId",
                    reader
                )
                continue
            }
            reader.H()
            reader.I()
        }
        reader.j()
        // A value of -9 means date was read, so the four-value constructor is called directly.
        if (flag == -9) {
            return DataSaleOptOutRequest(
                adId ?: throw c_2.n(
                    "adId",
                    "adId",
                    reader
                ),
                orgId ?: throw c_2.n("orgId", "orgId", reader),
                userId ?: throw c_2.n("userId", "userId", reader),
                date!!
            )
        } else {
            // The constructor taking the mask lets Kotlin fill in the date default. The lookup is
            // cached, and @Volatile publishes the cached reference to other threads. Threads that
            // race only look it up twice.
            var constructor = constructorRef
            if (constructor == null) {
                constructor = DataSaleOptOutRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    c_2.c
                )
                constructorRef = constructor
            }
            // Six slots: the four strings, the mask and a trailing argument passed as null.
            val objArray =
                arrayOfNulls<Any>(6)
            objArray[0] = adId ?: throw c_2.n(
                "adId",
                "adId",
                reader
            )
            objArray[1] = orgId ?: throw c_2.n("orgId", "orgId", reader)
            objArray[2] = userId ?: throw c_2.n("userId", "userId", reader)
            // date may be null here, because its bit in the mask is still set.
            objArray[3] = date
            objArray[4] = flag
            objArray[5] = null
            return constructor.newInstance(*objArray)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: j_2, value_: DataSaleOptOutRequest?) {
        // A null value is rejected here, not written as JSON null. Keys are always written in the
        // same fixed order.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.h()
        writer.o("adId")
        stringAdapter.toJson(writer, value_.adId)
        writer.o("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.o("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.o("date")
        stringAdapter.toJson(writer, value_.date)
        writer.k()
    }
}
