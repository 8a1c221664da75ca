/*
 * Turns a latitude and longitude into an RGAddress with Android's Geocoder. The Geocoder is built
 * lazily from a context given through provideContext, so that call must come first. Exceptions
 * come back as an RGAddress carrying an error message rather than being thrown.
 */
package com.selrator.appex.data

import android.content.Context
import android.location.Geocoder
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Default implementation of the app's [ReverseGeocoder].
 */
@Parcelize
class DefaultReverseGeocoder : ReverseGeocoder() {
    @IgnoredOnParcel
    internal val id: String = "default_reverse_geocoder"

    @IgnoredOnParcel
    private var context: Context? = null

    @IgnoredOnParcel
    private val geocoder: Geocoder by lazy {
        // Throws when no context was provided, and reverseGeocode catches that. A failed lazy init
        // is retried on the next access. Once the Geocoder is built, a later context is not used.
        Geocoder(context!!)
    }

    internal fun provideContext(context: Context): ReverseGeocoder {
        this.context = context
        return this
    }


    override fun reverseGeocode(
        latitude: Double,
        longitude: Double
    ): RGAddress {
        return try {
            val addresses = geocoder.getFromLocation(latitude, longitude, maxResults)
                ?: emptyList()

            if (addresses.isNotEmpty()) {
                // An arrayPosition outside the list falls back to the first address instead of
                // failing.
                val address = try {
                    addresses[arrayPosition]
                } catch (e: Exception) {
                    addresses.first()
                }

                // The street joins house number and street name, then trims. So "12" and "Main St"
                // give "12 Main St", and a missing number gives "Main St".
                RGAddress.Builder()
                    .setNickname(address.featureName)
                    .setStreetAddress("${address.subThoroughfare ?: ""} ${address.thoroughfare ?: ""}".trim())
                    .setCity(address.locality ?: "")
                    .setRegion(address.adminArea ?: "")
                    .setPostalCode(address.postalCode ?: "")
                    .setCountryCode(address.countryCode ?: "")
                    .setCountryName(address.countryName ?: "")
                    .setRawString(address.toString())
                    .build()
            } else {
                RGAddress("Failed to find an address matching provided geocode")
            }
        } catch (e: Exception) {
            RGAddress(e.message ?: "Reverse Geocode Exception Occurred")
        }
    }
}
