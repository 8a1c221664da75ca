package com.example.tapestri.payment

import com.example.tapestri.model.preference.PaymentPreference

/** A result the preference store's process sends back: a failure or a model. */
abstract class PaymentEvent : PaymentPreference()
