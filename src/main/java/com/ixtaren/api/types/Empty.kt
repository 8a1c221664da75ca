package com.ixtaren.api.types

/** A reply that carries nothing but its status. */
class Empty : FoursquareType
