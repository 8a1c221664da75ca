/*
 * Abstract preference type; each message from sendPreferences carries exactly one of these.
 */
package com.example.tapestri.model.preference

abstract class PaymentPreference : BaseParcelable()
