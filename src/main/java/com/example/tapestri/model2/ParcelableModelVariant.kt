package com.example.tapestri.model2

import com.example.tapestri.payment.PaymentEvent

/** A result that carries a model (ModelParcel). */
abstract class ParcelableModelVariant : PaymentEvent()
