package com.selrator.appex.core.api.geocode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

private const val DEFAULT_MAX_RESULTS = 1

private const val DEFAULT_POSITION = 0

/**
 * The `ReverseGeocoder` class is a common interface for anything that can
 * convert latitude and longitude into a readable address.
 */
open class ReverseGeocoder : Parcelable {

    /**
     * Geocoding runs on the IO dispatcher, while listener callbacks are posted to the main thread
     * via mainScope.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.IO)

    private val mainScope = CoroutineScope(Dispatchers.Main)

    open val maxResults = DEFAULT_MAX_RESULTS

    open val arrayPosition = DEFAULT_POSITION

    /**
     * The `ReverseGeocodeListener` interface is a common interface that can be
     * implemented to handle the results of an asynchronous reverse geocode
     * request.
     */
    interface ReverseGeocodeListener {
        /**
         * Call when an address has been successfully reverse geocoded.
         *
         * @param address The Address object representing the reverse geocode
         * details.
         */
        fun onResult(address: RGAddress?)

        /**
         * Call when the geocoder fails, such as due to a network error.
         *
         * @param latitude The latitude being geocoded
         * @param longitude The longitude being geocoded
         * @param e An exception indicating the reason for the error.
         */
        fun onFailure(latitude: Double, longitude: Double, e: Exception) {
            // Default no-op because sometimes, we don't care.
        }
    }

    /**
     * An address produced by a reverse geocode request, or an error message
     * when the request could not be geocoded.
     */
    @Serializable
    data class RGAddress(
        val addressId: String?,
        val nickname: String?,
        val streetAddress: String,
        val city: String,
        val region: String,
        val postalCode: String,
        val countryCode: String,
        val countryName: String,
        val rawString: String? = null
    ) : Parcelable {
        var errorMessage: String? = null

        /**
         * With no arguments this builds the "Not geocoded" error address.
         */
        constructor() : this("Not geocoded")

        /**
         * The required fields are left empty, and errorMessage then takes precedence in toString.
         */
        constructor(errorMessage: String) : this(null, null, "", "", "", "", "", "") {
            this.errorMessage = errorMessage
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Precedence is errorMessage, then rawString, then the composed fields. The Builder turns
         * a null raw string into "", which is not null, so a built address prints its raw string
         * even when it is empty.
         */
        override fun toString(): String {
            return errorMessage
                ?: rawString
                ?: ("$nickname - $streetAddress, $city, $region $postalCode, " +
                "$countryName ($countryCode)").trim()
        }

        /**
         * Write order must match the read order in createFromParcel. errorMessage is not written,
         * so an error address comes back from a parcel without it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(addressId)
            parcel.writeString(nickname)
            parcel.writeString(streetAddress)
            parcel.writeString(city)
            parcel.writeString(region)
            parcel.writeString(postalCode)
            parcel.writeString(countryCode)
            parcel.writeString(countryName)
            parcel.writeString(rawString)
        }

        /**
         * Setters turn null into "" for the non-null fields, so build never fails on a missing
         * value.
         */
        class Builder {
            private var addressId: String? = null
            private var nickname: String? = null
            private var streetAddress: String = ""
            private var city: String = ""
            private var region: String = ""
            private var postalCode: String = ""
            private var countryCode: String = ""
            private var countryName: String = ""
            private var rawString: String = ""

            fun build() = RGAddress(
                addressId, nickname, streetAddress, city, region, postalCode, countryCode,
                countryName, rawString
            )

            fun setAddressId(addressId: String?) = apply { this.addressId = addressId }

            fun setCity(city: String?) = apply { this.city = city ?: "" }

            fun setCountryCode(countryCode: String?) = apply { this.countryCode = countryCode ?: "" }

            fun setCountryName(countryName: String?) = apply { this.countryName = countryName ?: "" }

            fun setNickname(nickname: String?) = apply { this.nickname = nickname }

            fun setPostalCode(postalCode: String?) = apply { this.postalCode = postalCode ?: "" }

            fun setRawString(addressString: String?) = apply { this.rawString = addressString ?: "" }

            fun setRegion(region: String?) = apply { this.region = region ?: "" }

            fun setStreetAddress(streetAddress: String?) = apply { this.streetAddress = streetAddress ?: "" }
        }

        companion object CREATOR : Parcelable.Creator<RGAddress> {
            /**
             * Fields three to eight are non-null properties, so they were written as non-null
             * strings and the !! reads hold.
             */
            override fun createFromParcel(parcel: Parcel): RGAddress {
                return RGAddress(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RGAddress?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Synchronously geocode the given latitude/longitude location pair, call
     * from a background thread.
     *
     * @param latitude The latitude to geocode.
     * @param longitude The longitude to geocode.
     * @return The Address object containing the geocoded result.
     */
    open fun reverseGeocode(latitude: Double, longitude: Double): RGAddress? {
        // The base class returns null, so the async overload on a plain ReverseGeocoder always
        // reports failure.
        return null
    }

    /**
     * Asynchronously geocode the given latitude/longitude location pair.
     *
     * @param latitude The latitude to geocode.
     * @param longitude The longitude to geocode.
     * @param listener The ReverseGeocodeListener to receive the result.
     */
    fun reverseGeocode(latitude: Double, longitude: Double, listener: ReverseGeocodeListener) {
        backgroundScope.launch {
            try {
                val addressOptional = reverseGeocode(latitude, longitude)
                // A null result from the synchronous overload is reported to onFailure with a
                // generic exception, so listeners never get a null from this path.
                if (addressOptional == null || notifySuccess(listener, addressOptional) == null) {
                    notifyFailure(listener, latitude, longitude, Exception("Reverse Geocode failed"))
                }
            } catch (e: Exception) {
                // Any exception thrown by the synchronous geocode is passed to onFailure instead
                // of escaping the coroutine.
                notifyFailure(listener, latitude, longitude, e)
            }
        }
    }

    private fun notifyFailure(
        listener: ReverseGeocodeListener,
        latitude: Double,
        longitude: Double,
        e: Exception
    ): Job {
        return mainScope.launch {
            listener.onFailure(latitude, longitude, e)
        }
    }

    private fun notifySuccess(
        listener: ReverseGeocodeListener,
        address: RGAddress
    ): Job {
        return mainScope.launch {
            listener.onResult(address)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A single int marker is the only state written.
        parcel.writeInt(1)
    }



    companion object CREATOR : Parcelable.Creator<ReverseGeocoder> {
        override fun createFromParcel(p: Parcel): ReverseGeocoder {
            // The marker is read only to keep the parcel position in step; a new plain
            // ReverseGeocoder is always returned.
            p.readInt()
            return ReverseGeocoder()
        }

        override fun newArray(size: Int): Array<ReverseGeocoder?> {
            return arrayOfNulls(size)
        }
    }
}
