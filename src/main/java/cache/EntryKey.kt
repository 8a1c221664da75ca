package cache

import app.base2.FactoryBase

/**
 * Marks a measurement as a cache record; only its type sets it apart.
 */
class EntryKey : FactoryBase()
