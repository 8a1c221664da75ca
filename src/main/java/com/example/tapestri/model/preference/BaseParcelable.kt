/*
 * Abstract Parcelable root that PaymentService uses as its class loader when it reads preferences.
 */
package com.example.tapestri.model.preference

import android.os.Parcelable

abstract class BaseParcelable : Parcelable
