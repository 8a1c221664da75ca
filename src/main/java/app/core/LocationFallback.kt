package app.core

import app.base2.FactoryBase

/**
 * Marks a measurement as a summary of location measurements; only its type sets it apart.
 */
class LocationFallback : FactoryBase()
