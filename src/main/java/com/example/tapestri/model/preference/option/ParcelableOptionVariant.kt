/*
 * Abstract subtype of ParcelableOption that declares no members of its own.
 */
package com.example.tapestri.model.preference.option

import com.example.tapestri.model.preference.ParcelableOption

abstract class ParcelableOptionVariant : ParcelableOption()
