package com.example.tapestri.model.preference.message.option.builtin

import com.example.tapestri.model.preference.option.ParcelableOptionVariant
import kotlinx.parcelize.Parcelize

/** The option for the scheduled-sync client (scheduler.SchedulerClient). */
@Parcelize
object ServiceOption : ParcelableOptionVariant()
