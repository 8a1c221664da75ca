/*
 * Holds a user's id, device ids and org ids as an ArityUser that can be serialized, passed between
 * Android components in a Parcel, and assembled step by step. The Builder collects the values,
 * then build() calls the private constructor, which also sets the inherited mobileToken and
 * refreshToken. Parceling goes through writeToParcel and the Creator exposed as CREATOR.
 */
package com.selrator.appex

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.CoreArityProvider
import kotlinx.serialization.Serializable

@Serializable
data class CoreArityUser(
    val coreUserId: String,
    val coreDeviceIds: String,
    val coreOrgIds: String
) : CoreArityProvider.ArityUser(coreUserId, coreDeviceIds, coreOrgIds), Parcelable {

    private constructor(
        coreUserId: String,
        coreDeviceIds: String,
        coreOrgIds: String,
        coreMobileToken: String? = null,
        coreRefreshToken: String? = null
    ) : this(coreUserId, coreDeviceIds, coreOrgIds) {
        mobileToken = coreMobileToken
        refreshToken = coreRefreshToken
    }

    class Builder {
        private var bUserId: String? = null
        private var bDeviceId: String? = null
        private var bOrgId: String? = null
        private var bMobileToken: String? = null
        private var bRefreshToken: String? = null

        fun userId(userId: String) = apply { bUserId = userId }
        fun orgId(orgId: String) = apply { bOrgId = orgId }
        fun deviceId(deviceId: String) = apply { bDeviceId = deviceId }
        internal fun mobileToken(mobileToken: String) = apply { bMobileToken = mobileToken }
        internal fun refreshToken(refreshToken: String) = apply { bRefreshToken = refreshToken }

        /**
         * Throws NullPointerException if userId, deviceId or orgId was never set, while the two
         * tokens may stay null.
         */
        fun build() = CoreArityUser(
            coreUserId = bUserId!!,
            coreDeviceIds = bDeviceId!!,
            coreOrgIds = bOrgId!!,
            coreMobileToken = bMobileToken,
            coreRefreshToken = bRefreshToken
        )
    }

    override fun describeContents(): Int = 0

    /**
     * Writes only the three ids, in the order createFromParcel reads them back, so a copy rebuilt
     * from the parcel does not carry the tokens.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val source = this
        dest.writeString(source.coreUserId)
        dest.writeString(source.coreDeviceIds)
        dest.writeString(source.coreOrgIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreArityUser> = Creator()
    }

    class Creator : Parcelable.Creator<CoreArityUser> {

        /**
         * Reads in the same order as writeToParcel, and a null string read here throws
         * NullPointerException.
         */
        override fun createFromParcel(dest: Parcel): CoreArityUser {
            return CoreArityUser(
                coreUserId = dest.readString()!!,
                coreDeviceIds = dest.readString()!!,
                coreOrgIds = dest.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CoreArityUser?> {
            return arrayOfNulls(size)
        }
    }
}
