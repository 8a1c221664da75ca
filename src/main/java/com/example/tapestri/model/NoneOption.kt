package com.example.tapestri.model

import com.example.tapestri.model.preference.option.ParcelableOptionVariant
import kotlinx.parcelize.Parcelize

/** The option for a client that asks for nothing (connection.NoOpClient). */
@Parcelize
object NoneOption : ParcelableOptionVariant()
