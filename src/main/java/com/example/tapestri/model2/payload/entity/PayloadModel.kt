package com.example.tapestri.model2.payload.entity

import android.os.Parcelable
import app.config.ScanRecord2
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** A scan record in parcel form, as SessionParcel and ModelParcel carry it between the processes. */
@Parcelize
class PayloadModel(val record: @RawValue ScanRecord2) : Parcelable {
    fun toDomainContent(): ScanRecord2 = record
}
