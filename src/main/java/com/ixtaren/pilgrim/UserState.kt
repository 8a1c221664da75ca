/*
 * Holds a user's travel and location state, which Gson reads from JSON under the listed names and
 * Android passes between components as a Parcelable. writeToParcel and the CREATOR handle the same
 * seven fields in the same order, so the two must change together.
 */
package com.ixtaren.pilgrim

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.FoursquareType
import com.google.gson.annotations.SerializedName

data class UserState(
    @SerializedName("traveling") val traveling : Boolean,
    @SerializedName("commuting") val commuting : Boolean,
    @SerializedName("state")     val state : String?,
    @SerializedName("city")      val city : String?,
    @SerializedName(value = "postalCode", alternate = arrayOf("zip")) val postalCode : String?,
    @SerializedName("country") val country : String?,
    @SerializedName("dma")       val dma : String?) : FoursquareType, Parcelable {

  /**
   * Gson maps each constant to and from the JSON string in its annotation, such as POSTAL_CODE to
   * postalCode.
   */
  enum class Component {

    @SerializedName("traveling")
    TRAVELING,

    @SerializedName("commuting")
    COMMUTING,

    @SerializedName("state")
    STATE,

    @SerializedName("city")
    CITY,

    @SerializedName("postalCode")
    POSTAL_CODE,

    @SerializedName("county")
    COUNTY,

    @SerializedName("country")
    COUNTRY,

    @SerializedName("dma")
    DMA
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Booleans are written as ints, 1 for true and 0 for false.
    dest.writeInt(if(traveling) 1 else 0)
    dest.writeInt(if(commuting) 1 else 0)
    dest.writeString(state)
    dest.writeString(city)
    dest.writeString(postalCode)
    dest.writeString(country)
    dest.writeString(dma)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<UserState> = object : Parcelable.Creator<UserState> {
      override fun createFromParcel(source: Parcel): UserState {
        return UserState(
            source.readInt() != 0,
            source.readInt() != 0,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )
      }

      override fun newArray(size: Int): Array<UserState?> {
        return arrayOfNulls(size)
      }
    }
  }
}
