package com.example.tapestri.model.preference.message.option

import com.example.tapestri.model.preference.option.ParcelableOptionVariant
import kotlinx.parcelize.Parcelize

/** The option for a client that carries a context (app.messenger.ContextProvider). */
@Parcelize
object LocalOption : ParcelableOptionVariant()
