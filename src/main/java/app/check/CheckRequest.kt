package app.check

import android.content.Context
import app.bootstrap.ComponentInitializer
import app.core.SessionSettings

/** What an account scope's check use case is asked to check: the context stage's context, session settings and components. */
class CheckRequest(val context: Context, val settings: SessionSettings, val initializer: ComponentInitializer)
