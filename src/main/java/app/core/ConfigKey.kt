package app.core

import app.base2.FactoryBase

/** The descriptor of the session settings' kind. */
class ConfigKey : FactoryBase()
