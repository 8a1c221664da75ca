package com.example.tapestri.model.preference.message.option

import com.example.tapestri.model.preference.ParcelableOption
import kotlinx.parcelize.Parcelize

/** Carries the user id to the preference store's process. */
@Parcelize
class TokenOption(val userId: String?) : ParcelableOption()
