package connection

import app.sync2.Module

/** A sync client that asks for nothing; ActionHandler2 ignores it. */
class NoOpClient : Module
