package com.example.tapestri.payment.failure

import com.example.tapestri.payment.PaymentEvent
import kotlinx.parcelize.Parcelize

/** A failed result, as its message. */
@Parcelize
class PaymentFailure(val message: String?) : PaymentEvent()
