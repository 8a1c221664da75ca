package com.selrator.coreengine.obfuscated

/**
 * Singleton Holder Class.
 */
internal object SingletonHolder
