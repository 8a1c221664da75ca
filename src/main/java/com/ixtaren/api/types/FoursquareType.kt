package com.ixtaren.api.types

/** A value the SDK's server sends. */
interface FoursquareType
