package com.example.tapestri.model.preference.message.option.builtin

import com.example.tapestri.model.preference.ParcelableOption
import kotlinx.parcelize.Parcelize

/** Asks the preference store's process to start background sync. */
@Parcelize
object EmptyOption : ParcelableOption()
