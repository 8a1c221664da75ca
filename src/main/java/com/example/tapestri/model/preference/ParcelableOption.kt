/*
 * Abstract Parcelable option type that extends BaseParcelable without adding any members.
 */
package com.example.tapestri.model.preference

abstract class ParcelableOption : BaseParcelable()
